// Stand-in for the ad SDK (Pangle/CSJ): whether its live plugin is ready.
package com.lorradex.ree;

/** The stand-in has no live plugin, so it is never ready. */
public class bd {
    public static boolean i() {
        return false;
    }
}
