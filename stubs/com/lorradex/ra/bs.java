// Stand-in for the ad SDK (Pangle/CSJ): stores the application context (first init step).
package com.lorradex.ra;

import android.content.Context;

/** Keeps the application context. */
public class bs {
    public static Context context;

    public static void i(Context ctx) {
        context = ctx;
    }
}
