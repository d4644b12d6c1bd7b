/*
 * Finishes the stored activity each time the dialog it is attached to is dismissed, whatever
 * caused the dismissal. The dialog argument is ignored.
 */
package app.activity.listeners;

import android.content.DialogInterface;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * Dialog dismiss handler that finishes the delegate activity.
 */
public final class DelegateDismissListener implements DialogInterface.OnDismissListener {
    public final TTDelegateActivity activity;

    public DelegateDismissListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface it) {
        activity.finish();
    }
}
