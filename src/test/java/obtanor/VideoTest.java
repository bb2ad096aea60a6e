/*
 * Tests the app's picture-to-video screens under Robolectric on real files: one-colour JPEGs go to
 * DCIM/FlipMaker/Pics and copies of the bundled raw video go to DCIM/FlipMaker/Gifs, and each
 * screen is started with the intent it would receive. Outcomes are checked where they land. read
 * opens the video ShowGif wrote at outputPath and reports its frames and frame rate, and other
 * checks read the intents a screen starts and which files remain. The dcim, start and drag helpers
 * come from AppTest.
 */
package obtanor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ObtaNor.flipbook.R;
import com.flipmakers.ImagePickerActivity;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTest {

    /** A small picture of one colour, saved in DCIM/FlipMaker/Pics. */
    private static String picture(String name, int colour) throws Exception {
        dcim("Pics").mkdirs();
        File file = new File(dcim("Pics"), name);
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Copies of the bundled video in DCIM/FlipMaker/Gifs. */
    private static File[] videos(String... names) throws Exception {
        dcim("Gifs").mkdirs();
        // Read into memory once, then the same bytes go under every name.
        byte[] video = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.giflip).readAllBytes();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dcim("Gifs"), name))) {
                out.write(video);
            }
        }
        // Returns every file in the folder, in the unspecified order listFiles gives; callers that
        // index it assume only these copies are there.
        return dcim("Gifs").listFiles();
    }

    /** ShowGif as MainActivity leaves the folders before it starts it. */
    private static ShowGif showGif(String... paths) {
        // Pics is not made here, so a test with no picture starts ShowGif without that folder.
        dcim("Gifs").mkdirs();
        return start(ShowGif.class, new Intent().putExtra("list", new ArrayList<String>(Arrays.asList(paths))));
    }

    /** The frames in a video, and its frame rate. */
    private static double[] read(String path) throws Exception {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(path);
        // start throws FFmpegFrameGrabber.Exception for a file it cannot open as video, which is
        // the failure noReadablePictureMakesNoVideo expects.
        grabber.start();
        int frames = 0;
        // grabImage skips audio and gives null at the end, so only video frames are counted.
        while (grabber.grabImage() != null) {
            frames++;
        }
        double[] read = {frames, grabber.getFrameRate()};
        grabber.release();
        return read;
    }

    @Test
    public void picturesPickedForTheVideoBecomeItsFrames() throws Exception {
        // Registers each picture in the media store by its _data path alone, which is what the
        // picker lists.
        for (String path : new String[]{picture("a.jpg", 0xffff0000), picture("b.jpg", 0xff0000ff)}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.ImageColumns.DATA, path);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.all_folder_btn);
        // The picker is started with exactly the request MainActivity sent.
        Intent request = shadowOf(main).getNextStartedActivity();
        ImagePickerActivity picker = start(ImagePickerActivity.class, request);
        ListView list = picker.findViewById(R.id.imageList);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        picker.findViewById(R.id.pickDone).performClick();
        // Robolectric does not route the picker's result back to a separately started activity, so
        // it is handed to main here.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(main.isFinishing());

        ShowGif showGif = start(ShowGif.class, shadowOf(main).getNextStartedActivity());
        // Two pictures must give exactly two frames.
        assertEquals(2, read(showGif.outputPath)[0], 0);
    }

    @Test
    public void showGifControls() throws Exception {
        ShowGif showGif = showGif(picture("a.jpg", 0xffff0000), picture("b.jpg", 0xff00ff00));
        int speedPanel = R.id.rl2;
        // Clicks toggle the panel: shown, hidden, then shown again for the seek bar.
        showGif.findViewById(R.id.speed).performClick();
        assertEquals(android.view.View.VISIBLE, showGif.findViewById(speedPanel).getVisibility());
        showGif.findViewById(R.id.speed).performClick();
        assertEquals(android.view.View.INVISIBLE, showGif.findViewById(speedPanel).getVisibility());
        showGif.findViewById(R.id.speed).performClick();
        ShadowLooper.idleMainLooper();
        SeekBar speed = showGif.findViewById(R.id.seekBar);
        drag(speed, 0, speed.getHeight() / 2f, speed.getWidth() / 2f, speed.getHeight() / 2f);
        // The video is rewritten at a frame rate equal to the seek bar's progress.
        assertEquals(speed.getProgress(), read(showGif.outputPath)[1], 0.01);
        drag(speed, speed.getWidth() / 2f, speed.getHeight() / 2f, 0, speed.getHeight() / 2f);
        assertEquals(0, speed.getProgress());
        // At progress 0 the video is still written at 1 frame per second.
        assertEquals(1, read(showGif.outputPath)[1], 0.01);

        showGif.findViewById(R.id.share).performClick();
        // Share starts a chooser, so the intent with the video sits in its EXTRA_INTENT.
        Intent share = shadowOf(showGif).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        // The stream is a file URI for outputPath itself.
        assertEquals(Uri.fromFile(new File(showGif.outputPath)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        showGif.findViewById(R.id.done).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(showGif).getNextStartedActivity().getComponent().getClassName());
        assertTrue(showGif.isFinishing());

        showGif.onBackPressed();
        // Back deletes the video at outputPath and also returns to MainActivity.
        assertFalse(new File(showGif.outputPath).exists());
        assertEquals(MainActivity.class.getName(), shadowOf(showGif).getNextStartedActivity().getComponent().getClassName());
    }

    @Test(expected = FFmpegFrameGrabber.Exception.class)
    public void noReadablePictureMakesNoVideo() throws Exception {
        // A good picture makes the Pics folder exist, but only the empty broken.jpg is handed to
        // ShowGif.
        picture("a.jpg", 0xffff0000);
        File broken = new File(dcim("Pics"), "broken.jpg");
        new FileOutputStream(broken).close();
        ShowGif showGif = showGif(broken.getPath());
        // Nothing readable means no playable video at outputPath, so opening it throws the
        // expected exception.
        read(showGif.outputPath);
    }

    @Test
    public void noPicturesFolderMakesNoVideo() {
        // Nothing here makes Pics, so ShowGif starts with neither the folder nor the named
        // picture.
        ShowGif showGif = showGif(new File(dcim("Pics"), "a.jpg").getPath());
        assertNull(shadowOf((VideoView) showGif.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void videoGridOpensTheTappedVideo() throws Exception {
        videos("a.mp4", "b.mp4");
        VideoGriedActivity grid = start(VideoGriedActivity.class, null);
        GridView view = grid.findViewById(R.id.gridView);
        assertEquals(2, view.getAdapter().getCount());
        // Asking for position 1 with the view built for position 0 checks that a recycled item
        // gets the new label.
        TextView recycled = view.getAdapter().getView(1, view.getAdapter().getView(0, null, view), view)
                .findViewById(R.id.grid_item_label);
        assertEquals(grid.videoNames[1], recycled.getText());
        view.performItemClick(null, 1, 0);
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(MainGifActivity.class.getName(), opened.getComponent().getClassName());
        // The extra "String" is folderPath joined directly to the name, so folderPath must end
        // with a separator.
        assertEquals(grid.folderPath + grid.videoNames[1], opened.getStringExtra("String"));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void mainGifActivityPlaysSharesAndDeletes() throws Exception {
        String path = videos("a.mp4")[0].getPath();
        MainGifActivity player = start(MainGifActivity.class, new Intent().putExtra("String", path));
        assertEquals(path, shadowOf((VideoView) player.findViewById(R.id.videoView2)).getVideoURIString());

        player.findViewById(R.id.Share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.Delete).performClick();
        // Delete asks first, and pressing the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(path).exists());
        assertEquals(VideoGriedActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gifFolderOpensTheTappedFile() throws Exception {
        File[] files = videos("a.mp4", "b.mp4", "c.mp4");
        ShowGifFolder folder = start(ShowGifFolder.class, null);
        GridView grid = folder.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 0);
        Intent opened = shadowOf(folder).getNextStartedActivity();
        assertEquals(MainGifActivity.class.getName(), opened.getComponent().getClassName());
        // The third item opens the third file listFiles gave, so both follow the same order.
        assertEquals(files[2].getPath(), opened.getStringExtra("String"));
    }
}
