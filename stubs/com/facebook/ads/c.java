// Stand-in for the second ad service's view, known to the code by its compiled name: there is
// nothing to destroy.
package com.facebook.ads;

public class c {

    /** Destroy. */
    public void a() {
    }
}
