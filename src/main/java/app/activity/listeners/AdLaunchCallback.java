/*
 * Keeps sixteen values fixed at construction, the activity and fifteen arguments, and passes the
 * result of the load it was registered for to the static callback TTDelegateActivity.q. On the
 * error path the steps run in a fixed order. First, fifteen stored values go back to the
 * activity's i method. Then i(null) is called on the activity's h field if it is set. Only after
 * that do the code and message reach q. A successful load discards the loaded object and sends
 * only i(null) to q.
 */
package app.activity.listeners;

import com.lorradex.pd.if_;
import com.lorradex.tb.dt;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import org.json.JSONArray;

/**
 * Load callback of the delegate activity. On error it passes the stored
 * arguments to the activity, clears the pending listener and forwards the
 * error; a loaded result is forwarded as null.
 */
public final class AdLaunchCallback implements com.lorradex.nn.f_2 {
    /**
     * Receives the error-path call, and its h field is read only after that call returns.
     */
    public final TTDelegateActivity activity;
    public final String slotId;
    public final String adType;
    public final String placement;
    public final float ratio;
    public final String labelE;
    public final String labelF;
    public final JSONArray extras;
    public final String labelH;
    public final String labelI;
    public final String labelJ;
    public final String labelK;
    public final String labelL;
    public final String labelM;
    public final String labelN;
    public final String labelO;

    @Override
    public final void i(int errorCode, String message) {
        // The arguments follow the constructor order without the activity: slotId through labelF,
        // then extras, then labelH to labelO.
        activity.i(slotId, adType, placement, ratio, labelE, labelF, extras, labelH, labelI, labelJ, labelK,
                labelL, labelM, labelN, labelO);
        // h is read after activity.i returns, so any value that call leaves in h is the one that
        // gets i(null).
        dt pending = this.activity.h;
        if (pending != null) {
            pending.i(null);
        }
        // q is static, so every delegate activity instance shares it. When q is null, the error
        // stops here after the activity and h calls above.
        com.lorradex.nn.f_2 callback = TTDelegateActivity.q;
        if (callback != null) {
            callback.i(errorCode, message);
        }
    }

    @Override
    public final void i(if_ loadedAd) {
        // loadedAd is not passed on: q sees only i(null), and neither the activity nor h is
        // touched on this path.
        com.lorradex.nn.f_2 callback = TTDelegateActivity.q;
        if (callback != null) {
            callback.i(null);
        }
    }

    public AdLaunchCallback(TTDelegateActivity activity, String slotId, String adType, String placement, float ratio,
            String labelE, String labelF, JSONArray extras, String labelH, String labelI, String labelJ,
            String labelK, String labelL, String labelM, String labelN, String labelO) {
        this.activity = activity;
        this.slotId = slotId;
        this.adType = adType;
        this.placement = placement;
        this.ratio = ratio;
        this.labelE = labelE;
        this.labelF = labelF;
        this.extras = extras;
        this.labelH = labelH;
        this.labelI = labelI;
        this.labelJ = labelJ;
        this.labelK = labelK;
        this.labelL = labelL;
        this.labelM = labelM;
        this.labelN = labelN;
        this.labelO = labelO;
    }
}
