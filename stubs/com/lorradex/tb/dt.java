// Stand-in for the ad SDK (Pangle/CSJ): a pending ad load.
package com.lorradex.tb;

/** A pending load; the stand-in loads nothing, so it never reports. */
public class dt {
    /** Sets or, with null, clears the load listener. */
    public void i(com.lorradex.nn.f_2 listener) {
    }
}
