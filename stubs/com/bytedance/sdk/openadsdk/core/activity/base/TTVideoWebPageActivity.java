// Stand-in for the ad SDK (Pangle/CSJ): its video landing page, with only the members the app's listeners use.
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.view.View;

import com.lorradex.hlj.if_;

/**
 * The landing page with a video on top.
 */
public class TTVideoWebPageActivity extends Activity {
    public boolean P;
    public View s, w, x;
    public int I, H, J, K;
    public if_ u;
}
