// Stand-in for the ad service's interstitial request, known to the code by its compiled name.
package com.google.android.gms.ads;

public class c_2 {

    /** Builder. */
    public static class a {
        /** Build. */
        public c_2 a() {
            return new c_2();
        }
    }
}
