// Stand-in for the ad SDK (Pangle/CSJ): its delegate activity, with only the members the app's listeners use.
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;

import com.lorradex.tb.dt;
import com.lorradex.ui.kw;

import org.json.JSONArray;

/**
 * The SDK's delegate activity that shows dialogs and permission requests for an ad.
 */
public class TTDelegateActivity extends Activity {
    public static kw o;
    public static com.lorradex.nn.f_2 q;
    public dt h;

    /**
     * Launches the delegate action again with the stored arguments; the stand-in has no action.
     */
    public void i(String a, String b, String c, float d, String e, String f, JSONArray g, String h,
            String i, String j, String k, String l, String m, String n, String p) {
    }
}
