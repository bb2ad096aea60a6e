// Stand-in for the support library's AlertDialog builder, known to the code by its compiled
// name; a framework AlertDialog.Builder.
package android.support.v7.a.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class a extends AlertDialog.Builder {

    public a(Context context) {
        super(context);
    }

    /** Title. */
    public void a(CharSequence title) {
        setTitle(title);
    }

    /** Items. */
    public void a(CharSequence[] items, DialogInterface.OnClickListener listener) {
        setItems(items, listener);
    }

    /** Show. */
    public AlertDialog c() {
        // Gives a framework AlertDialog, not the support library's own AlertDialog.
        return show();
    }
}
