/*
 * Tests the drawing pieces apart from the main screen: the bare canvas activity, brush size
 * mapping, brush loading, the path resampler, the popup seek bar and the colour picker dialog.
 * Each test builds only what it needs, either through AppTest's helpers or on the application
 * context.
 */
package obtanor;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ObtaNor.flipbook.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import obtanor.colorpicker.ColorPickerDialog;
import obtanor.drawing.Brush;
import obtanor.drawing.BrushLibrary;
import obtanor.drawing.PaintView;
import obtanor.drawing.PathResampler;
import obtanor.widget.OpacityPopupWindow;
import obtanor.widget.PopupSeekBar;

import static org.junit.Assert.*;

public class DrawingTest extends AppTest {

    @Test
    public void drawBoxDrawsAStroke() {
        DrawBox box = start(DrawBox.class, null);
        PaintView paintView = (PaintView) ((android.view.ViewGroup) box.findViewById(android.R.id.content)).getChildAt(0);
        drag(paintView, 40, 200, 240, 200);
        // The drag runs from x 40 to 240, so its middle is at 140. The canvas has no background,
        // so the spot 100 pixels below stays fully transparent.
        assertTrue(near(paintView.getBrush().colorValue, picture(paintView).getPixel(140, 200)));
        assertEquals(Color.TRANSPARENT, picture(paintView).getPixel(140, 300));
    }

    @Test
    public void brushSizeMapsOntoItsRangeAndClamps() {
        Brush brush = new Brush(0);
        brush.minSize = 2;
        brush.maxSize = 10;
        brush.currentSize = 6;
        // Size 6 in the range 2 to 10 gives (6 - 2) / 8 = 0.5, and 0.75 of that range gives 2 +
        // 0.75 * 8 = 8.
        assertEquals(0.5f, brush.getNormalizedSize(), 0);
        assertEquals(8f, brush.sizeFromFraction(0.75f), 0);
        // The value 1.5 clamps to the maximum of 10 and counts as a change. Setting 1 again
        // changes nothing and returns false. The value -1 clamps to the minimum of 2.
        assertTrue(brush.setNormalizedSize(1.5f));
        assertEquals(10f, brush.currentSize, 0);
        assertFalse(brush.setNormalizedSize(1));
        assertTrue(brush.setNormalizedSize(-1));
        assertEquals(2f, brush.currentSize, 0);
    }

    @Test
    public void brushesLoadInOrderWithTheirTexturesUpToTheFirstUnset() {
        Brush[] brushes = BrushLibrary.getBrushes(RuntimeEnvironment.getApplication());
        // There is one brush per style in BrushLibrary. Each has its index as brushId and a
        // default size strictly inside its range.
        assertEquals(3, brushes.length);
        assertArrayEquals(new int[]{R.drawable.brush_pencil}, brushes[0].textureIds);
        assertArrayEquals(new int[]{R.drawable.brush_marker, R.drawable.brush_pencil}, brushes[1].textureIds);
        assertArrayEquals(new int[]{R.drawable.brush_crayon}, brushes[2].textureIds);
        for (int i = 0; i < brushes.length; i++) {
            assertEquals(i, brushes[i].brushId);
            assertTrue(brushes[i].minSize < brushes[i].currentSize && brushes[i].currentSize < brushes[i].maxSize);
        }
        // All three brushes have shape kind 0, so type 0 returns all of them and type 1 returns
        // none.
        assertEquals(3, BrushLibrary.getBrushes(RuntimeEnvironment.getApplication(), 0).size());
        assertTrue(BrushLibrary.getBrushes(RuntimeEnvironment.getApplication(), 1).isEmpty());
    }

    @Test
    public void resamplerGivesPointsOnTheSettledPartOfAStraightDrag() {
        // The callbacks do nothing, which leaves only the resampler's own path under test.
        PathResampler resampler = new PathResampler() {
            protected void startStroke(float x, float y) {
            }

            protected void addSample(float x, float y, float time) {
            }

            protected void endStroke() {
            }
        };
        float[] xyv = new float[3];
        resampler.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        // A lone down point has no settled length yet, so not even distance 0 can be given.
        assertFalse(resampler.resample(0, xyv));
        // The moves go to x 30, 50 and 70 along y 50, each with an event time equal to its x.
        for (int x = 30; x <= 70; x += 20) {
            resampler.onTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        // The path ends halfway to the last point, at 60; the part up to 50 has settled.
        assertTrue(resampler.resample(25, xyv));
        // A distance of 25 from the start at x 10 lands at x 35 on the line.
        assertEquals(35, xyv[0], 0.01);
        assertEquals(50, xyv[1], 0.01);
        // A distance of 45 would land at x 55, which is past the settled end at 50.
        assertFalse(resampler.resample(45, xyv));
        resampler.onTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, 70, 50, 0));
        // After the up the rest of the path settles, so x 65 can now be given.
        assertTrue(resampler.resample(55, xyv));
    }

    @Test
    public void seekBarForwardsEveryChangeButShowsOnlyTheUsersOnes() {
        PopupSeekBar bar = new PopupSeekBar(RuntimeEnvironment.getApplication(), null);
        final int[] forwarded = {-1};
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                forwarded[0] = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        OpacityPopupWindow popup = new OpacityPopupWindow(RuntimeEnvironment.getApplication());
        bar.setValuePopupWindow(popup);
        // A setProgress call from code does not count as coming from the user. The listener still
        // sees 40, but the popup's text stays empty.
        bar.setProgress(40);
        assertEquals(40, forwarded[0]);
        assertEquals("", ((TextView) popup.getContentView()).getText().toString());
    }

    @Test
    public void colourPickerKeepsTheBrightnessWhenTheHueChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = {0};
        // The start colour is red at half brightness: hue 0, saturation 1 and value 0.5.
        ColorPickerDialog dialog = new ColorPickerDialog(activity, Color.HSVToColor(new float[]{0, 1, 0.5f}),
                new ColorPickerDialog.OnColorChangedListener() {
                    public void onColorChanged(Integer color) {
                        picked[0] = color;
                    }
                });
        dialog.show();
        ShadowLooper.idleMainLooper();
        // A touch near the wheel's right edge should give a hue within 5 of 180, while the value
        // stays at 0.5.
        touchWheel(dialog, 0.9f, 0.5f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        float[] hsv = new float[3];
        Color.colorToHSV(picked[0], hsv);
        assertEquals(180, hsv[0], 5);
        assertEquals(0.5f, hsv[2], 0.01);
    }
}
