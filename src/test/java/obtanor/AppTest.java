/*
 * Base for the Robolectric tests. Before each test it sets up the media store and the public
 * folders. Its static helpers start activities through their launch lifecycle, send synthetic
 * drags, find views by class name, read the colour picker's choice, render views to bitmaps and
 * compare colours.
 */
package obtanor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The host set up as a device has it at launch, with the media store registered, and what the
 * tests share: starting screens, touches and pixels.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void setUpHost() {
        // Registers the provider so that content resolver queries and inserts on the media store
        // reach a real provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // On a device the public folders lie in the external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * For example, dcim("Pics") is external storage plus DCIM/FlipMaker/Pics; the folder is not
     * created here.
     */
    static File dcim(String folder) {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/FlipMaker/" + folder);
    }

    static <T extends Activity> T start(Class<T> type, android.content.Intent intent) {
        // Runs create, start, resume and visible, then idles the main looper so that posted work
        // is done before the test looks.
        T activity = Robolectric.buildActivity(type, intent).create().start().resume().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A drag from one point to another in ten moves. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i lies i tenths of the way along, so a drag from x 40 to 240 passes 60, 80 and
            // so on up to 240.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        ShadowLooper.idleMainLooper();
    }

    static View find(View view, String className) {
        if (view.getClass().getName().equals(className)) {
            return view;
        }
        // Searches depth first in child order and the first match wins; the loop condition skips
        // the children of views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), className);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Touches the colour wheel of a shown ColorPickerDialog at a fraction of its size, and gives
     * the colour that the dialog then shows as chosen.
     */
    static int touchWheel(Dialog dialog, float fx, float fy) {
        View wheel = find(dialog.getWindow().getDecorView(), "obtanor.colorpicker.ColorPickerDialog$HueSaturationWheel");
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                wheel.getWidth() * fx, wheel.getHeight() * fy, 0));
        // The chosen-colour swatch is taken as the first child of the third child of the wheel's
        // parent, so this relies on the dialog's view order.
        View chosen = ((ViewGroup) ((ViewGroup) wheel.getParent()).getChildAt(2)).getChildAt(0);
        return ((ColorDrawable) chosen.getBackground()).getColor();
    }

    static Bitmap picture(View view) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour that alpha of color gives over white. */
    static int overWhite(int color, float alpha) {
        // Blends each channel linearly with white; red 200 at alpha 0.5 gives 100 + 127.5 = 227.5,
        // which rounds to 228.
        int r = Math.round(((color >> 16) & 0xff) * alpha + 255 * (1 - alpha));
        int g = Math.round(((color >> 8) & 0xff) * alpha + 255 * (1 - alpha));
        int b = Math.round((color & 0xff) * alpha + 255 * (1 - alpha));
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    static boolean near(int expected, int actual) {
        // Shifts 0, 8 and 16 cover blue, green and red, and alpha is never compared; each channel
        // may differ by at most 3.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) > 3) {
                return false;
            }
        }
        return true;
    }
}
