// Stand-in for the frame recorder that ShowGif knows by its compiled name; it hands each call on
// to javacv's FFmpegFrameRecorder.
package org.bytedeco.javacv;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacpp.opencv_core.IplImage;

public class b {

    /** MPEG-4 in the FFmpeg numbering that the caller was written against. */
    private static final int OLD_CODEC_ID_MPEG4 = 13;

    private final FFmpegFrameRecorder recorder;
    private final OpenCVFrameConverter.ToIplImage converter = new OpenCVFrameConverter.ToIplImage();

    public b(String file, int width, int height) {
        recorder = new FFmpegFrameRecorder(file, width, height);
    }

    /** Video codec. */
    public void b(int codec) {
        // Only 13 is translated; any other id reaches FFmpeg unchanged, in the current numbering.
        recorder.setVideoCodec(codec == OLD_CODEC_ID_MPEG4 ? avcodec.AV_CODEC_ID_MPEG4 : codec);
    }

    /** Frame rate. */
    public void a(double frameRate) {
        recorder.setFrameRate(frameRate);
    }

    /** Pixel format. */
    public void a(int pixelFormat) {
        recorder.setPixelFormat(pixelFormat);
    }

    /** Bitrate. */
    public void c(int bitrate) {
        recorder.setVideoBitrate(bitrate);
    }

    /** Start. */
    public void d() throws Exception {
        recorder.start();
    }

    /** Records one picture. */
    public void a(IplImage image) throws Exception {
        recorder.record(converter.convert(image));
    }

    /** Stop and release. */
    public void f() throws Exception {
        recorder.stop();
        recorder.release();
    }
}
