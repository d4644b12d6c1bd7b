package app.activity.listeners;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * Result listener of the delegate activity: reports the message and finishes
 * the activity.
 */
public final class DelegateResultListener implements com.lorradex.tb.r_2.i_2 {
    public final TTDelegateActivity activity;

    public DelegateResultListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    /**
     * Both outcomes finish the activity. i reports its text through lo, and lo reports it through
     * j.
     */
    @Override
    public final void i(String errMsg) {
        com.lorradex.xz.f_2.lo(errMsg);
        activity.finish();
    }

    @Override
    public final void lo(String log) {
        com.lorradex.xz.f_2.j(log);
        activity.finish();
    }
}
