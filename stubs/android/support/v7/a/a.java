// Stand-in for the support library's action bar, known to the code by its compiled name; it
// hands each call on to the framework ActionBar.
package android.support.v7.a;

import android.app.ActionBar;

public class a {

    private final ActionBar actionBar;

    public a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Home as up. */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Icon. */
    public void a(int resId) {
        actionBar.setIcon(resId);
    }

    /** Show. */
    public void b() {
        actionBar.show();
    }

    /** Hide. */
    public void c() {
        actionBar.hide();
    }
}
