// Stand-in for the support library's Fragment, known to the code by its compiled name; a
// framework Fragment whose onCreateView hands on to a(...).
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the support Fragment, which is a class of its own, this extends the framework Fragment.
 */
public class h extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Sets the arguments. */
    public void b(Bundle args) {
        setArguments(args);
    }

    /** Gets the arguments. */
    public Bundle b() {
        return getArguments();
    }

    /** The activity. */
    public Activity c() {
        return getActivity();
    }
}
