/*
 * A View subclass with only the context constructor and no drawing or behaviour of its own.
 */
package obtanor;

import android.content.Context;
import android.view.View;

/**
 * MainActivity reads only the visibility constants through a field of this type.
 */
public class ActionBarView extends View {

    public ActionBarView(Context context) {
        super(context);
    }
}
