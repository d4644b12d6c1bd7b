// Stand-in for the ad SDK (Pangle/CSJ): its first init step, which takes the application context.
package com.lorradex.ra;

import android.content.Context;

/** Takes the application context; the stand-in keeps it in ads.AdSdkUtils only. */
public class bs {
    public static void i(Context ctx) {
    }
}
