// Stand-in for the ad service's listener, known to the code by its compiled name; nothing
// calls it.
package com.google.android.gms.ads;

public abstract class a_2 {

    /** The ad is loaded. */
    public void a() {
    }
}
