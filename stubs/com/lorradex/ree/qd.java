// Stand-in for the ad SDK (Pangle/CSJ): early initialisation.
package com.lorradex.ree;

/** Early initialisation; the stand-in has nothing to prepare. */
public class qd {
    public static void i() {
    }
}
