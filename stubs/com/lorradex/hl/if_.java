// Stand-in for the ad SDK (Pangle/CSJ): the live/plugin module that takes the "live_init" options.
package com.lorradex.hl;

import java.util.Map;

/** Keeps the live-init options. */
public class if_ {
    private static final if_ INSTANCE = new if_();
    public Map<String, Object> options;

    public static if_ i() {
        return INSTANCE;
    }

    public void i(Map<String, Object> options) {
        this.options = options;
    }
}
