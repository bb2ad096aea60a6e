/*
 * Holds one static builder for PopupWindows that also take focus.
 */
package obtanor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

public class PopupWindowFactory {

    /**
     * An empty popup that a touch outside closes; the caller sets its content and size.
     */
    public static PopupWindow create(Context context) {
        PopupWindow popupWindow = new PopupWindow(context);
        // A background is what lets the popup see the outside touch.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // Focus sends key presses such as back to the popup while it shows, so back closes the
        // popup instead of reaching the activity below.
        popupWindow.setFocusable(true);
        return popupWindow;
    }
}
