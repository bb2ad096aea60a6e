/*
 * Builds an AlertDialog that picks a color from a hue and saturation wheel, a brightness bar below
 * it and a swatch showing the result. A touch on the wheel yields a color that is passed to the
 * slider with keepValue true, so the slider keeps its own brightness. The slider then reports the
 * combined color, and its listener stores it in selectedColor and paints the swatch. OK hands
 * selectedColor to the caller's listener. Both custom views render into bitmaps created in
 * onSizeChanged, so they draw nothing until they have been sized.
 */
package obtanor.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicInteger;

public class ColorPickerDialog extends AlertDialog {

    /**
     * Starts as initialColor and is changed only by the value slider's listener; this is the color
     * OK reports.
     */
    private int selectedColor;
    private final OnColorChangedListener listener;
    private HueSaturationWheel colorWheel;
    private ValueSlider valueSlider;
    private View selectedColorView;

    /**
     * Cancel dismisses without notifying the caller. OK reports selectedColor and does not call
     * dismiss itself.
     */
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_NEUTRAL:
                    dialog.dismiss();
                    listener.onColorChanged(-1);
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                case AlertDialog.BUTTON_POSITIVE:
                    listener.onColorChanged(selectedColor);
                    break;
            }
        }
    };

    /**
     * Construct a ColorPickerDialog.
     *
     * This creates a dialog with two buttons: "Cancel" to do
     * nothing and dismiss the dialog; and "OK" to choose the
     * selected color.
     *
     * The caller must pass a listener that will be notified of
     * the resulting color.
     *
     * @param context The default context to use to create the dialog.
     * @param initialColor The initial color to select.
     * @param listener The listener for color changed events.
     */
    public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener listener) {
        super(context);
        selectedColor = initialColor;
        this.listener = listener;

        colorWheel = new HueSaturationWheel(context);
        valueSlider = new ValueSlider(context);
        // Converts dp to pixels with truncation: at density 2.0 the margin is 40, the swatch
        // height 100 and the border 2 pixels. At density 0.75 the border truncates to 0.
        int margin = (int) (20 * context.getResources().getDisplayMetrics().density);
        int selectedColorHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        int borderSize = (int) (1 * context.getResources().getDisplayMetrics().density);

        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.bottomMargin = (int) (20 * context.getResources().getDisplayMetrics().density);

        // Routes wheel touches into the slider with keepValue true, so dragging the wheel changes
        // hue and saturation while brightness stays where the slider left it.
        colorWheel.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(Integer color) {
                valueSlider.setColor(color, true);
            }
        });
        // The wheel's setColor only updates its hsv and redraws, without calling the listener, so
        // nothing reaches the slider or swatch here.
        colorWheel.setColor(initialColor);
        int colorWheelId = generateViewId();
        colorWheel.setId(colorWheelId);
        layout.addView(colorWheel, lp);

        FrameLayout valueSliderBorder = new FrameLayout(context);
        valueSliderBorder.setBackgroundColor(Color.BLACK);
        valueSliderBorder.setPadding(borderSize, borderSize, borderSize, borderSize);
        int valueSliderBorderId = generateViewId();
        valueSliderBorder.setId(valueSliderBorderId);
        // The height adds the border on both sides so that, after padding, the slider inside gets
        // the full swatch height.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, selectedColorHeight + borderSize * 2);
        lp.bottomMargin = (int) (20 * context.getResources().getDisplayMetrics().density);
        lp.addRule(RelativeLayout.BELOW, colorWheelId);
        layout.addView(valueSliderBorder, lp);

        // This runs before the slider's listener is attached, so it fires no callback; the
        // callback would touch selectedColorView, which is still null until it is created below.
        valueSlider.setColor(initialColor, false);
        valueSlider.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(Integer color) {
                selectedColor = color;
                selectedColorView.setBackgroundColor(color);
            }
        });
        valueSliderBorder.addView(valueSlider);

        FrameLayout selectedColorborder = new FrameLayout(context);
        selectedColorborder.setBackgroundColor(Color.BLACK);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, selectedColorHeight + borderSize * 2);
        selectedColorborder.setPadding(borderSize, borderSize, borderSize, borderSize);
        lp.addRule(RelativeLayout.BELOW, valueSliderBorderId);
        layout.addView(selectedColorborder, lp);

        selectedColorView = new View(context);
        // Paints the swatch with initialColor directly, because the initial setColor calls above
        // did not reach the slider's listener.
        selectedColorView.setBackgroundColor(selectedColor);
        selectedColorborder.addView(selectedColorView);

        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), buttonListener);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), buttonListener);
        setView(layout, margin, margin, margin, margin);
    }

    public interface OnColorChangedListener {
        public void onColorChanged(Integer color);
    }

    /**
     * Paints a disc where the angle gives hue and the distance from the centre gives saturation.
     * The disc is computed on a coarse grid of pixelScale-sized cells and then copied up into a
     * bitmap, with a crosshair marking the current hsv.
     */
    private static class HueSaturationWheel extends View {

        private final Context context;

        private OnColorChangedListener listener;
        private Paint markerPaint = new Paint();

        private int[] wheelPixels;
        private Rect wheelRect;
        private Bitmap wheelBitmap;

        private int gridWidth;
        private int gridHeight;
        private int[] gridColors;

        private float radius;
        private float markerScale;

        private float innerRadius;
        private float outerRadius;
        private float ringWidth;

        private int pixelScale;
        private int bitmapInset;
        private int markerRadius;

        /**
         * Only hue and saturation are drawn. setColor overwrites all three entries, while colorAt
         * rewrites only the first two, so the reported color carries the value from the last
         * setColor.
         */
        float[] hsv = { 0f, 0f, 1f };

        private Point markerPoint = new Point();

        public HueSaturationWheel(Context context) {
            super(context);
            this.context = context;
            initDimensions();
        }

        /**
         * At density 2 this gives 4-pixel grid cells, a 20-pixel marker arm and a 10-pixel bitmap
         * inset. The inset keeps room for the marker near the rim.
         */
        private void initDimensions() {
            float density = context.getResources().getDisplayMetrics().density;
            pixelScale = (int) (2 * density);
            markerRadius = (int) (10 * density);
            markerPaint.setStrokeWidth((int) (2 * density));
            bitmapInset = markerRadius / 2;
        }

        public void setOnColorChangedListener(OnColorChangedListener listener) {
            this.listener = listener;
        }

        public void setColor(int color) {
            Color.colorToHSV(color, hsv);
            invalidate();
        }

        @Override
        protected void  onDraw (Canvas canvas) {
            if (wheelBitmap != null) {
                canvas.drawBitmap(wheelBitmap, null, wheelRect, null);

                // Converts hue from degrees to radians. The negated cos and sin mirror the grid
                // formula, so hue 0 sits left of centre and hue 90 above it. markerScale is 0.97
                // of the radius, matching innerRadius, where saturation reaches 1.
                float hueInPiInterval = (hsv[0] / 180) * (float)Math.PI;

                markerPoint.x = wheelRect.left +
                        (int)( -(float)Math.cos(hueInPiInterval) * hsv[1] * markerScale + radius);
                markerPoint.y = wheelRect.top +
                        (int)( -(float)Math.sin(hueInPiInterval) * hsv[1] * markerScale + radius);

                canvas.drawLine(markerPoint.x - markerRadius, markerPoint.y,
                        markerPoint.x + markerRadius, markerPoint.y, markerPaint);
                canvas.drawLine(markerPoint.x, markerPoint.y - markerRadius,
                        markerPoint.x, markerPoint.y + markerRadius, markerPaint);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // For a 300 by 300 view with inset 10, the wheel rect is 280 by 280 starting at 10.
            // That gives a radius of 140, a 70 by 70 grid at 4 pixels per cell, an outerRadius of
            // 35 and an innerRadius of 33.95.
            wheelRect = new Rect(bitmapInset, bitmapInset, w - bitmapInset, h - bitmapInset);
            wheelBitmap = Bitmap.createBitmap(w - (bitmapInset * 2), h - (bitmapInset * 2), Bitmap.Config.ARGB_8888);

            // The integer halving happens before the conversion to float, so an odd width loses
            // half a pixel.
            radius = Math.min(wheelRect.width(), wheelRect.height()) / 2;
            markerScale = radius * 0.97f;

            gridWidth = wheelRect.width() / pixelScale;
            gridHeight = wheelRect.height() / pixelScale;

            outerRadius = Math.min(gridWidth, gridHeight) / 2;
            innerRadius = outerRadius * 0.97f;
            ringWidth = outerRadius - innerRadius;

            gridColors = new int[gridWidth * gridHeight];
            wheelPixels = new int[wheelRect.width() * wheelRect.height()];

            rebuildWheel();
        }

        private void rebuildWheel() {
            int w = wheelRect.width();
            int h = wheelRect.height();

            float[] cellHsv = { 0f, 0f, 1f };

            // Grid coordinates are centred on the disc. For a 70-wide grid, x runs from -35 to 34
            // across each row and y covers the same range down the rows.
            int x = (int)-outerRadius;
            int y = (int)-outerRadius - 1;

            for (int i = 0; i < gridColors.length; ++i) {
                if (i % gridWidth == 0) {
                    x = (int)-outerRadius;
                    // y is incremented at the start of every row, including the first, so it
                    // starts one below -outerRadius.
                    y++;
                } else {
                    ++x;
                }

                double centerDist = Math.sqrt(x*x + y*y);

                if (centerDist <= outerRadius) {
                    // atan2 gives -180 to 180 degrees, so adding 180 maps hue into 0 to 360; a
                    // cell directly left of centre gets 360, which is the same hue as 0.
                    cellHsv[0] = 180f + (float)((Math.atan2(y, x) / Math.PI) * 180f);
                    cellHsv[1] = (float)(centerDist / innerRadius);

                    // Cells in the thin outer ring fade linearly to transparent. With innerRadius
                    // 33.95 and ringWidth 1.05, a cell at distance 34.5 gets alpha 255 -
                    // (int)(0.55 / 1.05 × 255) = 122, which softens the disc's edge.
                    int alpha = (centerDist <= innerRadius) ? 255 :
                            255 - (int)((centerDist - innerRadius)/ringWidth * 255);
                    gridColors[i] = Color.HSVToColor(alpha, cellHsv);
                } else {
                    gridColors[i] = Color.TRANSPARENT;
                }
            }

            // Calculate scaled colors
            for (x = 0; x < w; ++x ) {
                int scaledX = x / pixelScale;
                // Pixels beyond the last whole cell reuse the last cell. With w 282 and pixelScale
                // 4, pixels 280 and 281 map to cell 70, which is clamped to 69.
                if (scaledX >= gridWidth) scaledX = gridWidth - 1;

                for (y = 0; y < h; ++y) {
                    int scaledY = y / pixelScale;
                    if (scaledY >= gridHeight) scaledY = gridHeight - 1;

                    wheelPixels[x*h + y] = gridColors[scaledX*gridHeight + scaledY];
                }
            }
            wheelBitmap.setPixels(wheelPixels, 0, w, 0, 0, w, h);
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the smaller spec size for both sides regardless of the measure mode, which
            // makes the wheel square.
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

            int height = Math.min(maxWidth, maxHeight);
            int width = height;

            setMeasuredDimension(width, height);
        }

        /**
         * Converts a touch to coordinates relative to the wheel centre and uses the same hue
         * formula as the grid. Saturation is distance over markerScale clamped to 0 to 1, so a
         * touch outside the disc gives full saturation at that angle. The result is written into
         * the passed array, which at the call site is the view's own hsv, so the marker follows
         * the finger.
         */
        public int colorAt(int x, int y, float[] hsv) {
            int i = (int)(x - bitmapInset - radius);
            int j = (int)(y - bitmapInset - radius);

            double centerDist = Math.sqrt(i*i + j*j);

            hsv[0] = 180f + (float)((Math.atan2(j, i) / Math.PI) * 180f);
            hsv[1] = Math.max(0f, Math.min(1f, (float)(centerDist / markerScale)));

            return Color.HSVToColor(hsv);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (listener != null) {
                        // hsv is updated inside colorAt before invalidate, so the redraw already
                        // places the marker at the touched point.
                        listener.onColorChanged(colorAt((int)event.getX(), (int)event.getY(), hsv));
                    }

                    invalidate();
                    handled = true;
                    break;
                default:
                    handled =  super.onTouchEvent(event);
            }

            return handled;
        }

    }

    /**
     * Shows brightness from dark at the left to full at the right for the current hue and
     * saturation. The bar is a 1-pixel-tall bitmap stretched to the view's height, with a 3-pixel
     * contrasting mark at the selected value.
     */
    private static class ValueSlider extends View {

        private OnColorChangedListener listener;

        private Bitmap barBitmap;
        private int[] pixels;
        private Rect barRect;
        private Rect barBounds;

        float[] hsv = { 0f, 0f, 1f };

        public ValueSlider(Context context) {
            super(context);
        }

        public void setOnColorChangedListener(OnColorChangedListener listener) {
            this.listener = listener;
        }

        /**
         * With keepValue true, only hue and saturation come from the color. In both cases the
         * listener, if set, receives the resulting color and the bar is redrawn.
         */
        public void setColor(int color, boolean keepValue) {
            float oldValue = hsv[2];
            Color.colorToHSV(color, hsv);
            if (keepValue) {
                hsv[2] = oldValue;
            }
            if (listener != null) {
                listener.onColorChanged(Color.HSVToColor(hsv));
            }
            redrawBar();
        }

        @Override
        protected void  onDraw (Canvas canvas) {
            if (barBitmap != null) {
                canvas.drawBitmap(barBitmap, barRect, barBounds, null);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // Only one row is stored, because every row of the bar is identical; drawBitmap
            // stretches barRect over barBounds.
            barRect = new Rect(0, 0, w, 1);
            barBounds = new Rect(0, 0, w, h);
            barBitmap = Bitmap.createBitmap(w, 1, Bitmap.Config.ARGB_8888);
            pixels = new int[w];
            redrawBar();
        }

        /**
         * Does nothing until onSizeChanged has created the bitmap, so setColor calls made before
         * layout only update hsv.
         */
        private void redrawBar() {
            if (barBitmap != null) {
                int w = getWidth();
                float[] rowHsv = { hsv[0], hsv[1], 1f };

                // value is incremented before use, so pixel x shows (x+1)/w. With w = 200, pixel 0
                // shows 0.005 and pixel 199 shows 1.0; hsv[2] = 0.5 marks pixels 99 to 101.
                int selectedX = (int)(hsv[2] * w);
                float value = 0;
                float valueStep = 1f / w;

                for (int x = 0; x < w; ++x) {
                    value += valueStep;

                    if (x >= selectedX-1 && x <= selectedX+1) {
                        // The mark uses the inverse gray of the brightness at that spot. At value
                        // 0.5, intVal is 255 - 127 = 128, and the 0xff000000 prefix keeps it
                        // opaque.
                        int intVal = 255 - (int)(255 * value);
                        int color = 0xff000000 + (intVal << 16) + (intVal << 8) + intVal;
                        pixels[x] = color;
                    } else {
                        rowHsv[2] = value;
                        pixels[x] = Color.HSVToColor(rowHsv);
                    }
                }
                barBitmap.setPixels(pixels, 0, w, 0, 0, w, 1);
                invalidate();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // The touch x is clamped to the bitmap, and value is x over width, so the top
                    // value is (w-1)/w, for example 0.995 for w = 200.
                    int x = Math.max(0, Math.min(barBitmap.getWidth() - 1, (int)event.getX()));
                    float value = x / (float)barBitmap.getWidth();

                    // Unchanged values skip the callback and the redraw, so a finger resting on
                    // the same pixel does not repeatedly notify the listener.
                    if (hsv[2] != value) {
                        hsv[2] = value;

                        if (listener != null) {
                            listener.onColorChanged(Color.HSVToColor(hsv));
                        }
                        redrawBar();

                        invalidate();
                    }
                    handled = true;
                    break;

                default:
                    handled = super.onTouchEvent(event);
            }
            return handled;
        }

    }

    /**
     * The counter starts at 1 and is shared by every dialog in the process.
     */
    private static final AtomicInteger nextViewId = new AtomicInteger(1);
    /**
     * Retries the compare-and-set until no other thread has moved the counter in between, so
     * concurrent callers each get a distinct id. After 0x00FFFFFF the next id wraps to 1, so 0 is
     * never handed out.
     */
    public static int generateViewId() {
        for (;;) {
            final int result = nextViewId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (nextViewId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

}
