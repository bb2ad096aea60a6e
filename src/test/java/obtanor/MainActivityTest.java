/*
 * Drives MainActivity end to end. Each test starts the screen afresh with startMain and then acts
 * through clicks, drags, dialog buttons, menu items and simulated activity results. The checks
 * cover canvas pixels, visibility, started intents, files under DCIM/FlipMaker and media store
 * rows. Stroke colours are compared with the brush colour blended over white at the expected
 * alpha, using the tolerance of near.
 */
package obtanor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ObtaNor.flipbook.R;
import com.flipmakers.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import obtanor.drawing.PaintView;
import obtanor.widget.OpacityPopupWindow;
import obtanor.widget.SizePopupWindow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * These are set by startMain, which every test calls first; JUnit makes a new instance for
     * each test.
     */
    private MainActivity main;
    private PaintView paintView;

    private void startMain() {
        main = start(MainActivity.class, null);
        // Unlike DrawBox, where the canvas is the content's only child, here it is found by id in
        // the layout.
        paintView = main.findViewById(R.id.paint_view);
    }

    private int pixel(int x, int y) {
        return picture(paintView).getPixel(x, y);
    }

    /**
     * This is the colour a single stroke should show over the white background at the given alpha.
     */
    private int strokeColour(float alpha) {
        return overWhite(paintView.getBrush().colorValue, alpha);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as showing a dialog or a popup.
        ShadowLooper.idleMainLooper();
    }

    private void answer(int button) {
        // This acts on the newest alert dialog, so it must come right after the step that opened
        // that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A drag along a bar, ending at the given fraction of its width. */
    private void slide(SeekBar bar, float fraction) {
        // The drag starts at the bar's centre, so a fraction of 1 drags to the right edge and 0.9
        // drags to nine tenths of the width.
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() * fraction, bar.getHeight() / 2f);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The height of the stroke across column x. */
    private int strokeWidth(int x) {
        Bitmap picture = picture(paintView);
        int width = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            // Every non-white pixel in the column counts, so only one stroke should cross that
            // column.
            if (picture.getPixel(x, y) != Color.WHITE) {
                width++;
            }
        }
        return width;
    }

    @Test
    public void startPutsTheFirstBrushOnTheCanvasAndCopiesTheVideo() throws Exception {
        startMain();
        assertEquals(0, paintView.getBrush().brushId);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.paletteLayout).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.showAction).getVisibility());
        byte[] video = main.getResources().openRawResource(R.raw.giflip).readAllBytes();
        assertArrayEquals(video, Files.readAllBytes(new File(dcim("Gifs"), "FlipMaker.mp4").toPath()));
    }

    @Test
    public void startGoesOnWhenTheVideoCannotBeCopied() {
        // A directory with the video's file name stands where the file would be written, so
        // copying fails; the screen must still start with the first brush.
        new File(dcim("Gifs"), "FlipMaker.mp4").mkdirs();
        startMain();
        assertEquals(0, paintView.getBrush().brushId);
    }

    @Test
    public void dragLeavesTheBrushColourAlongItsPathOnly() {
        startMain();
        drag(paintView, 40, 200, 240, 200);
        // The main screen is expected to draw at alpha 0.5, whereas DrawBox draws fully opaque.
        // Point x 280 lies beyond the drag's end at 240.
        assertTrue(near(strokeColour(0.5f), pixel(140, 200)));
        assertEquals(Color.WHITE, pixel(140, 300));
        assertEquals(Color.WHITE, pixel(280, 200));
    }

    @Test
    public void drawButtonTogglesThePaletteAndTheCanvasHidesIt() {
        startMain();
        View palette = main.findViewById(R.id.paletteLayout);
        click(R.id.draw_btn);
        assertEquals(View.VISIBLE, palette.getVisibility());
        click(R.id.draw_btn);
        assertEquals(View.INVISIBLE, palette.getVisibility());
        // The palette is opened a third time, and then a short drag on the canvas must hide it.
        click(R.id.draw_btn);
        drag(paintView, 200, 400, 210, 400);
        assertEquals(View.INVISIBLE, palette.getVisibility());
    }

    @Test
    public void releasingTheSizeBarChangesTheStrokeWidth() {
        startMain();
        drag(paintView, 100, 300, 300, 300);
        int before = strokeWidth(200);
        click(R.id.draw_btn);
        // Sliding to the far end sets the brush to its maximum size, and the size popup has closed
        // once the drag has ended.
        slide((SeekBar) main.findViewById(R.id.sizePopupSeekbar), 1);
        assertTrue(latestPopup() instanceof SizePopupWindow);
        assertFalse(latestPopup().isShowing());
        assertEquals(paintView.getBrush().maxSize, paintView.getBrush().currentSize, 0);
        // Clearing first keeps the earlier stroke out of the column count.
        paintView.clear();
        drag(paintView, 100, 300, 300, 300);
        // The new stroke must be more than 10 pixels taller in column 200.
        assertTrue(strokeWidth(200) > before + 10);
    }

    @Test
    public void opacityBarChangesTheAlphaOfTheNextStroke() {
        startMain();
        click(R.id.draw_btn);
        SeekBar bar = main.findViewById(R.id.opacityPopupSeekbar);
        // The popup text is the bar's progress, and the next stroke uses progress / 100 as its
        // alpha; for example, a progress of 90 gives 0.9.
        slide(bar, 0.9f);
        assertTrue(latestPopup() instanceof OpacityPopupWindow);
        assertEquals(String.valueOf(bar.getProgress()), ((TextView) latestPopup().getContentView()).getText());
        drag(paintView, 100, 300, 300, 300);
        assertTrue(near(strokeColour(bar.getProgress() / 100f), pixel(200, 300)));
    }

    @Test
    public void colourPickerOkColoursTheNextStrokeAndCancelKeepsIt() {
        startMain();
        click(R.id.currentColorButton);
        // The chosen colour is read from the dialog's swatch rather than worked out here.
        int chosen = touchWheel(ShadowDialog.getLatestDialog(), 0.9f, 0.5f);
        answer(AlertDialog.BUTTON_POSITIVE);
        drag(paintView, 100, 300, 300, 300);
        assertTrue(near(overWhite(chosen, 0.5f), pixel(200, 300)));

        click(R.id.currentColorButton);
        // Cancelling after picking another colour must keep the first choice, which is checked on
        // a fresh row at y 400.
        touchWheel(ShadowDialog.getLatestDialog(), 0.1f, 0.5f);
        answer(AlertDialog.BUTTON_NEGATIVE);
        drag(paintView, 100, 400, 300, 400);
        assertTrue(near(overWhite(chosen, 0.5f), pixel(200, 400)));
    }

    @Test
    public void brushButtonOpensTheSelectorAndAppliesTheBrushPickedThere() {
        startMain();
        click(R.id.firstBrushButton);
        // At start the selector is launched for a result, carrying the current brush's id and
        // type, which are both 0.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BrushSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(0, request.intent.getIntExtra("brushId", -1));
        assertEquals(0, request.intent.getIntExtra("brushType", -1));

        BrushSelectActivity selector = start(BrushSelectActivity.class, request.intent);
        GridView grid = selector.findViewById(R.id.brushGridView);
        // Picking grid position 1 makes the selector set its result and finish. That result is
        // then handed to the main screen as if the selector had returned.
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        assertTrue(selector.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(1, paintView.getBrush().brushId);
        assertNotNull(main.findViewById(R.id.firstBrushButton).getBackground());

        // An id that no brush has leaves the brush as it is.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("brushId", 9));
        assertEquals(1, paintView.getBrush().brushId);
    }

    @Test
    public void newDrawingClearsOnYesOnly() {
        startMain();
        drag(paintView, 40, 200, 240, 200);
        click(R.id.new_btn);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNotEquals(Color.WHITE, pixel(140, 200));
        click(R.id.new_btn);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, pixel(140, 200));
    }

    @Test
    public void saveWritesAJpegToTheGalleryAndShowsTheNewest() {
        startMain();
        drag(paintView, 40, 200, 240, 200);
        // One save writes a single .jpg into DCIM/FlipMaker/Pics, clears the canvas and shows the
        // saved picture, stroke included, in the photo view.
        click(R.id.save_btn);
        answer(AlertDialog.BUTTON_POSITIVE);
        File[] saved = dcim("Pics").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(Color.WHITE, pixel(140, 200));
        ImageView photo = main.findViewById(R.id.photo);
        assertNotEquals(Color.WHITE, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(140, 200));

        // The clock moves on a second before the second save. After it, two files and two media
        // store rows are expected, and the photo view shows the newer, blank picture.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(R.id.save_btn);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, dcim("Pics").listFiles().length);
        assertEquals(2, main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null).getCount());
        assertTrue(near(Color.WHITE, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(140, 200)));
    }

    @Test
    public void homeHidesTheBarsAndShowActionBringsThemBack() {
        startMain();
        // The home item hides the action bar and the left buttons and shows the showAction button;
        // clicking that button reverses all three.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertFalse(main.getActionBar().isShowing());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.leftButtons).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.showAction).getVisibility());
        click(R.id.showAction);
        assertTrue(main.getActionBar().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.leftButtons).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.showAction).getVisibility());
    }

    @Test
    public void menuGridCellsEachDoTheirPart() throws Exception {
        startMain();
        shadowOf(main).clickMenuItem(R.id.menus);
        // The menus item opens a popup whose content is a grid of six cells.
        GridView grid = (GridView) latestPopup().getContentView();
        assertEquals(6, grid.getAdapter().getCount());
        // The view of cell 0 is passed back as convertView for position 1, which checks that a
        // reused view gets position 1's text.
        View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(main.getResources().getStringArray(R.array.menuTexts)[1],
                ((TextView) recycled.findViewById(R.id.menu_text)).getText());

        // Cell 0 opens a three-item chooser: item 0 starts the camera, item 1 starts a chooser
        // intent, and item 2 only closes the dialog.
        String[] chooserActions = {MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_CHOOSER};
        for (int item = 0; item < 3; item++) {
            grid.performItemClick(null, 0, 0);
            AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(3, shadowOf(chooser).getItems().length);
            shadowOf(chooser).clickOnItem(item);
            ShadowLooper.idleMainLooper();
            if (item < 2) {
                Intent started = shadowOf(main).getNextStartedActivity();
                assertEquals(chooserActions[item], started.getAction());
                if (item == 0) {
                    // The camera's answer carries no Uri and is not taken for a gallery pick.
                    shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent());
                }
            } else {
                assertFalse(chooser.isShowing());
            }
        }

        // Cell 1 starts, for a result, a chooser that wraps an ACTION_PICK intent.
        grid.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A Uri that the media store has no row for changes nothing.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99")));
        assertFalse(paintView.getBackground() instanceof BitmapDrawable);
        // An 8 by 8 PNG in the app's files folder is entered in the media store with its path in
        // DATA. The picked Uri then leads to a readable file, which becomes the canvas background.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATA, picture.getPath());
        Uri uri = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(paintView.getBackground() instanceof BitmapDrawable);

        // Cells 2 to 5 open VideoGriedActivity with FLAG_ACTIVITY_NO_HISTORY, then DrawBox, then a
        // toast, then a view intent.
        grid.performItemClick(null, 2, 0);
        Intent videos = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoGriedActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, videos.getFlags());
        grid.performItemClick(null, 3, 0);
        assertEquals(DrawBox.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 4, 0);
        assertEquals("Everything is full!", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 5, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void cancelledPickerLeavesTheScreenAsItWas() {
        startMain();
        // After the picker is cancelled, nothing else may start and the main screen must stay
        // open.
        shadowOf(main).clickMenuItem(R.id.all_folder_btn);
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backAsksFirst() {
        startMain();
        // Back first opens a confirm dialog; No keeps the screen open and Yes finishes it.
        main.onBackPressed();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
