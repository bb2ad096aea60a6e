/*
 * Turns MotionEvents into stroke callbacks. A down event begins a stroke. Each move replays its
 * batched historical samples in order, then the current one, all as real points. An up event adds
 * its point as not real, then finishes the stroke. Times are milliseconds since the down event,
 * and subclasses get startStroke, addSample and endStroke through the overridable wrappers.
 */
package obtanor.drawing;

import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Resampler do wyrównywania nierówności na krzywej kreseczki zrobionej z touch eventów.
 */
public abstract class TouchResampler {

	protected void beginStroke(float x, float y, long time) {
		startStroke(x, y);
	}

	protected abstract void startStroke(float x, float y);

	protected void addPoint(float x, float y, long time, boolean real) {
		addSample(x, y, time);
	}

	protected abstract void addSample(float x, float y, float time);

	protected void finishStroke() {
		endStroke();
	}
	protected abstract void endStroke();

	/**
	 * This base version builds no path, so it never yields a sample.
	 */
	public boolean resample(float distance, float[] xyv) {
		return false;
	}

	public void onTouchEvent(MotionEvent event) {
		float x=event.getX();
		float y=event.getY();
		long time=event.getEventTime() - event.getDownTime();
		final int action;
		// Both branches give the action without the pointer index bits; getActionMasked is only
		// used where the platform provides it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			action = event.getActionMasked();
		else
			action = event.getAction() & MotionEvent.ACTION_MASK;

		// Other actions, such as cancel or extra pointers, are ignored.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.d("TouchResampler", "ACTION_DOWN");
			beginStroke(x, y, time);
			break;
		case MotionEvent.ACTION_UP:
			Log.d("TouchResampler", "ACTION_UP");
			addPoint(x, y, time, false);
			finishStroke();
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("TouchResampler", "ACTION_MOVE");
			int n=event.getHistorySize();

			for(int i=0; i<n; i++) {
				addPoint(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalEventTime(i)-event.getDownTime(), true);
			}

			addPoint(x, y, time, true);
			break;
		}
	}
}
