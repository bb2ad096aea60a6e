// Stand-in for the ad service's interstitial, known to the code by its compiled name: it loads
// nothing, is never loaded and calls no listener.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    public g(Context context) {
    }

    /** Ad unit id. */
    public void a(String adUnitId) {
    }

    /** Load. */
    public void a(c_2 request) {
    }

    /** Listener. */
    public void a(a_2 listener) {
    }

    /** Is loaded. */
    public boolean a() {
        return false;
    }

    /** Show. */
    public void b() {
    }
}
