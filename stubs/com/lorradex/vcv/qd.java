// Stand-in for the ad SDK (Pangle/CSJ): a permission result action.
package com.lorradex.vcv;

/** Runs on a permission result. */
public abstract class qd {
    public qd() {
    }

    /** All permissions granted. */
    public void i() {
    }

    /** The permission was denied. */
    public void i(String permission) {
    }
}
