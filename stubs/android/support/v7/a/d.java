// Stand-in for the support library's action bar activity, known to the code by its compiled
// name; a plain framework Activity whose g() hands out the framework action bar.
package android.support.v7.a;

import android.app.Activity;

public class d extends Activity {

    public a g() {
        // Never null; getSupportActionBar can be.
        return new a(getActionBar());
    }
}
