/*
 * Touches go straight to a PathResampler, whose three callbacks run the drawing. A stroke's start
 * resets the dab distance, each new sample stamps the dabs now reachable, and the end merges and
 * wipes the stroke layer. A brush must be set before the first touch; colour, alpha and size come
 * through the setters.
 */
package obtanor.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws strokes of round dabs onto a bitmap layer over the view's background. A stroke is
 * stamped opaque onto its own layer and laid onto the drawing with the drawing alpha when it
 * ends, so overlapping dabs do not add up.
 */
public class PaintView extends View {

	private Brush brush;
	private int drawingColor;
	private float drawingAlpha = 1f;

	private Bitmap drawingBitmap;
	private Canvas drawingCanvas;
	private Bitmap strokeBitmap;
	private Canvas strokeCanvas;

	private final Paint dabPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint layerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private final float[] sample = new float[3];
	/** Distance along the stroke of the next dab. */
	private float nextDab;

	private final PathResampler resampler = new PathResampler() {
		@Override
		protected void startStroke(float x, float y) {
			nextDab = 0;
		}

		@Override
		protected void addSample(float x, float y, float time) {
			stampDabs();
		}

		@Override
		protected void endStroke() {
			// This is the same alpha that onDraw applied to the unfinished stroke, so the stroke
			// keeps its look when it becomes part of the drawing.
			layerPaint.setAlpha((int) (255 * drawingAlpha));
			drawingCanvas.drawBitmap(strokeBitmap, 0, 0, layerPaint);
			// Wiping the layer stops this stroke from being merged again when the next stroke
			// ends.
			strokeBitmap.eraseColor(Color.TRANSPARENT);
			invalidate();
		}
	};

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Both layers are made anew at the new size, so anything drawn before a resize is dropped.
		drawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawingCanvas = new Canvas(drawingBitmap);
		strokeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		strokeCanvas = new Canvas(strokeBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawingBitmap != null) {
			// layerPaint is shared with endStroke, so its alpha is set again before each of the
			// two draws.
			layerPaint.setAlpha(255);
			canvas.drawBitmap(drawingBitmap, 0, 0, layerPaint);
			layerPaint.setAlpha((int) (255 * drawingAlpha));
			canvas.drawBitmap(strokeBitmap, 0, 0, layerPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		resampler.onTouchEvent(event);
		// Returning true claims the whole gesture, so the move and up events keep arriving after
		// the down.
		return true;
	}

	/**
	 * Stamps a dab every spacing times size along the part of the path that has settled.
	 */
	private void stampDabs() {
		// With spacing 0.1 and size 6 the raw step is 0.6, raised to 1; the one-pixel floor keeps
		// the loop advancing even for tiny or zero sizes.
		float step = Math.max(1f, brush.spacing * brush.currentSize);
		// Alpha is forced to full, so the colour's own alpha is ignored and transparency comes
		// only from the drawing alpha.
		dabPaint.setColor(drawingColor | 0xff000000);
		// Distance left beyond the settled part carries over in nextDab, so spacing stays even
		// across samples.
		while (resampler.resample(nextDab, sample)) {
			strokeCanvas.drawCircle(sample[0], sample[1], brush.currentSize / 2, dabPaint);
			nextDab += step;
		}
		invalidate();
	}

	public void setBrush(Brush brush) {
		this.brush = brush;
	}

	public Brush getBrush() {
		return brush;
	}

	public void setDrawingColor(int color) {
		drawingColor = color;
	}

	public void setDrawingAlpha(float alpha) {
		drawingAlpha = alpha;
	}

	public float getDrawingScaledSize() {
		return brush.getNormalizedSize();
	}

	public void setDrawingScaledSize(float size) {
		brush.setNormalizedSize(size);
	}

	public void setDrawingBgColor(int color) {
		setBackgroundColor(color);
	}

	/**
	 * Empties the drawing; the background stays.
	 */
	public void clear() {
		drawingBitmap.eraseColor(Color.TRANSPARENT);
		invalidate();
	}
}
