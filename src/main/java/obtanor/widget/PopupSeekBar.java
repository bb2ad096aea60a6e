/*
 * A SeekBar that keeps its own listener installed and relays each progress and tracking event to
 * an optional caller-supplied listener. It also drives an optional value popup: the popup is shown
 * centred over the bar when touch tracking starts, updated on user drags and dismissed when
 * tracking stops. In every callback the caller's listener runs before the popup is touched.
 */
package obtanor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

public class PopupSeekBar extends SeekBar {

    private ValuePopupWindow valuePopup;
    private OnSeekBarChangeListener externalListener;

    public PopupSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing null through the override installs the internal listener from construction on,
        // with no external listener yet.
        setOnSeekBarChangeListener(null);
    }

    // The internal listener always stays installed and forwards events to the given one.
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(seekListener);
        externalListener = l;
    }

    public void setValuePopupWindow(ValuePopupWindow popup){
        // May be set or replaced at any time; null turns the popup off, because each callback
        // checks for it.
        this.valuePopup = popup;
    }

    private OnSeekBarChangeListener seekListener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (externalListener != null) {
                externalListener.onProgressChanged(seekBar, progress, fromUser);
            }

            if (fromUser && valuePopup != null) {
                // Only user-driven changes update the popup; programmatic progress changes leave
                // it alone.
                valuePopup.setValue(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (externalListener != null) {
                externalListener.onStartTrackingTouch(seekBar);
            }

            if (valuePopup != null) {
                // Seeds the popup with the current progress before showing it, since no progress
                // event fires until the thumb actually moves.
                valuePopup.setValue(seekBar.getProgress());
                valuePopup.showAtLocation(PopupSeekBar.this, Gravity.CENTER, 0, 0);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (externalListener != null) {
                externalListener.onStopTrackingTouch(seekBar);
            }

            if (valuePopup != null) {
                valuePopup.dismiss();
            }
        }
    };
}
