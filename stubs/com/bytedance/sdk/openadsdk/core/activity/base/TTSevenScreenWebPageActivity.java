// Stand-in for the ad SDK (Pangle/CSJ): its drag-to-close landing page, with only the members the app's listeners use.
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The landing page that closes when dragged down.
 */
public class TTSevenScreenWebPageActivity extends Activity {
    public static int h0;
    public boolean J, K, L, Z, e0, f0, g0;
    public float R, c0, d0;
    public long b0;
    public Object S;
    public GestureDetector T, U;
    public View yr_2, g, t, a0;
    public final Rect W = new Rect();
    public final Rect X = new Rect();
    public final Rect Y = new Rect();
    public Context bd_3;

    /** The current scroll state of the page. */
    public Object A() {
        return null;
    }

    /** Closes the page after a drag. */
    public static void y(TTSevenScreenWebPageActivity activity) {
        activity.finish();
    }

    /** Handles a drag touch; the stand-in does not consume it. */
    public static boolean x(TTSevenScreenWebPageActivity activity, MotionEvent event) {
        return false;
    }
}
