// Stand-in for the ad SDK (Pangle/CSJ): reports the outcome of a delegate dialog.
package com.lorradex.xz;

import android.util.Log;

/** Reports dialog outcomes; the stand-in logs them. */
public class f_2 {
    public static void j(String msg) {
        Log.d("TTDelegate", "cancel: " + msg);
    }

    public static void lo(String msg) {
        Log.d("TTDelegate", "confirm: " + msg);
    }

    public static void if__6(String msg) {
        Log.d("TTDelegate", "other: " + msg);
    }
}
