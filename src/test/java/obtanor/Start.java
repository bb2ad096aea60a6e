/*
 * Saves what the launched main screen draws: the window's decor view is turned into a bitmap by
 * the inherited picture helper and written as PNG.
 */
package obtanor;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: with the host set up as a device has it, launches
 * MainActivity and writes a picture of its window to target/screen.png. Run it with
 * mvn -B test -Dtest=Start.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality 100 is ignored.
            picture(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
