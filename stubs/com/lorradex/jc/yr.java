// Stand-in for the ad SDK (Pangle/CSJ): its logger.
package com.lorradex.jc;

import android.util.Log;

/** Logs errors. */
public class yr {
    public static void if__5(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
