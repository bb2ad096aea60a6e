/*
 * Adds one fragment over the whole content area and passes it the caller's brushId and brushType
 * extras, each 0 when absent.
 */
package obtanor;

import android.app.Activity;
import android.os.Bundle;

import obtanor.brushselect.BrushSelectFragment;

/**
 * Hosts the brush selector; the fragment sets the result and finishes.
 */
public class BrushSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content,
                    BrushSelectFragment.newInstance(getIntent().getIntExtra("brushId", 0),
                            getIntent().getIntExtra("brushType", 0))).commit();
        }
    }
}
