package app.activity.listeners;

import android.content.DialogInterface;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * Dialog button click handler of the delegate activity: reports the message
 * according to the kind and finishes the activity.
 */
public final class DelegateClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final TTDelegateActivity activity;
    public final String message;

    /**
     * Kind 0 reports the message through lo and any other kind through if__6. The activity is
     * finished after every button press, whichever button it was.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                com.lorradex.xz.f_2.lo(message);
                activity.finish();
                return;
            default:
                com.lorradex.xz.f_2.if__6(message);
                activity.finish();
                return;
        }
    }

    public DelegateClickListener(TTDelegateActivity activity, String message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }
}
