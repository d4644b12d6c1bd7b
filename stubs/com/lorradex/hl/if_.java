// Stand-in for the ad SDK (Pangle/CSJ): the live/plugin module that takes the "live_init" options.
package com.lorradex.hl;

import java.util.Map;

/** Takes the live-init options; the stand-in has no live module to hand them to. */
public class if_ {
    private static final if_ INSTANCE = new if_();

    public static if_ i() {
        return INSTANCE;
    }

    public void i(Map<String, Object> options) {
    }
}
