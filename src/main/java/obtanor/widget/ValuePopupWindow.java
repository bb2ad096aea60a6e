/*
 * Sizes itself to wrap its content and routes every value through toScaledValue before
 * updateValue, so a subclass decides both the scaling and how the value appears.
 */
package obtanor.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that shows the value of a PopupSeekBar while it is dragged.
 */
public abstract class ValuePopupWindow extends PopupWindow {

    public ValuePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setValue(float value) {
        updateValue(toScaledValue(value));
    }

    /**
     * Turns the bar's progress into the value shown; unchanged unless a subclass says otherwise.
     */
    public float toScaledValue(float value) {
        return value;
    }

    /**
     * Receives the value after scaling; it alone decides what the popup shows.
     */
    protected abstract void updateValue(float value);
}
