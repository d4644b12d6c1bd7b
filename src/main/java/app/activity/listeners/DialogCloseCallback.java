/*
 * Implements og.i_2 so that each call of i finishes the activity. The dialog passed in is neither
 * inspected nor closed here.
 */
package app.activity.listeners;

import android.app.Dialog;

import com.lorradex.tb.og;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * Dialog close handler that finishes the delegate activity.
 */
public final class DialogCloseCallback implements og.i_2 {
    public final TTDelegateActivity activity;

    public DialogCloseCallback(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void i(Dialog dialog) {
        activity.finish();
    }
}
