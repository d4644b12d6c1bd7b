/*
 * Keeps fifteen values fixed at construction, the activity and fourteen arguments, and passes the
 * load result to the static TTDelegateActivity.q. On error it calls the activity's i with the
 * stored values and then calls i(null) on the activity's h when h is set. Only after those two
 * calls do the code and message go to q. A successful load ignores the loaded object and sends
 * i(null) to q.
 */
package app.activity.listeners;

import com.lorradex.pd.if_;
import com.lorradex.tb.dt;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import org.json.JSONArray;

/**
 * Load callback of the delegate activity like AdLaunchCallback, but it
 * passes an empty string in place of the sixth argument.
 */
public final class AdLaunchCallbackLite implements com.lorradex.nn.f_2 {
    public final TTDelegateActivity activity;
    public final String slotId;
    public final String adType;
    public final String placement;
    public final float ratio;
    public final String labelE;
    public final JSONArray extras;
    public final String labelG;
    public final String labelH;
    public final String labelI;
    public final String labelJ;
    public final String labelK;
    public final String labelL;
    public final String labelM;
    public final String labelN;

    @Override
    public final void i(int errorCode, String message) {
        // The literal "" fills the slot that labelF takes in the other callback's call. As a
        // result, labelG to labelN land in the positions that labelH to labelO hold there.
        activity.i(slotId, adType, placement, ratio, labelE, "", extras, labelG, labelH, labelI, labelJ, labelK,
                labelL, labelM, labelN);
        dt pending = this.activity.h;
        if (pending != null) {
            pending.i(null);
        }
        // When q is null, the error goes no further than the activity and h calls above.
        com.lorradex.nn.f_2 callback = TTDelegateActivity.q;
        if (callback != null) {
            callback.i(errorCode, message);
        }
    }

    @Override
    public final void i(if_ loadedAd) {
        // This path touches neither the activity nor h, and only q is told.
        com.lorradex.nn.f_2 callback = TTDelegateActivity.q;
        if (callback != null) {
            callback.i(null);
        }
    }

    public AdLaunchCallbackLite(TTDelegateActivity activity, String slotId, String adType, String placement,
            float ratio, String labelE, JSONArray extras, String labelG, String labelH, String labelI,
            String labelJ, String labelK, String labelL, String labelM, String labelN) {
        this.activity = activity;
        this.slotId = slotId;
        this.adType = adType;
        this.placement = placement;
        this.ratio = ratio;
        this.labelE = labelE;
        this.extras = extras;
        this.labelG = labelG;
        this.labelH = labelH;
        this.labelI = labelI;
        this.labelJ = labelJ;
        this.labelK = labelK;
        this.labelL = labelL;
        this.labelM = labelM;
        this.labelN = labelN;
    }
}
