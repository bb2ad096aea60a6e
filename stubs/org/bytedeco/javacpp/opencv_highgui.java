// Stand-in for the old javacpp name of OpenCV's highgui: cvLoadImage hands on to the current
// one, and answers null for a file that cannot be read, as the old call did.
package org.bytedeco.javacpp;

import org.bytedeco.opencv.helper.opencv_imgcodecs;

public class opencv_highgui {

    public static opencv_core.IplImage cvLoadImage(String filename) {
        try {
            org.bytedeco.opencv.opencv_core.IplImage image = opencv_imgcodecs.cvLoadImage(filename);
            return image == null || image.isNull() ? null : new opencv_core.IplImage(image);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
