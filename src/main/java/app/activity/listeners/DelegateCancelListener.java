/*
 * Every cancel first hands the stored message to com.lorradex.xz.f_2.j and then finishes the
 * activity. The dialog passed in is not used.
 */
package app.activity.listeners;

import android.content.DialogInterface;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * Dialog cancellation handler of the delegate activity: reports the message
 * and finishes the activity.
 */
public final class DelegateCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final TTDelegateActivity activity;
    public final String message;

    @Override
    public final void onCancel(DialogInterface it) {
        // Case 0 and the default run the same two steps, so the value of kind does not change the
        // outcome here.
        switch (kind) {
            case 0:
                com.lorradex.xz.f_2.j(message);
                activity.finish();
                return;
            default:
                com.lorradex.xz.f_2.j(message);
                activity.finish();
                return;
        }
    }

    public DelegateCancelListener(TTDelegateActivity activity, String message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }
}
