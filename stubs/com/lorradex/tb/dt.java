// Stand-in for the ad SDK (Pangle/CSJ): a pending ad load.
package com.lorradex.tb;

/** A pending load that reports to one listener. */
public class dt {
    public com.lorradex.nn.f_2 listener;

    /** Sets or, with null, clears the load listener. */
    public void i(com.lorradex.nn.f_2 listener) {
        this.listener = listener;
    }
}
