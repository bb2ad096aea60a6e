// Stand-in for the old javacpp name of OpenCV's core: IplImage is the current
// org.bytedeco.opencv.opencv_core.IplImage.
package org.bytedeco.javacpp;

public class opencv_core {

    public static class IplImage extends org.bytedeco.opencv.opencv_core.IplImage {
        /** Keeps the loaded image, which owns the memory, from being freed while this one is used. */
        private final Pointer owner;

        public IplImage(Pointer image) {
            super(image);
            owner = image;
        }
    }
}
