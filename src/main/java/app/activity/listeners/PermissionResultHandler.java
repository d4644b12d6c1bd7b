/*
 * Both overrides of qd run the same two steps. They hand a new NamedTask labelled
 * checkNecessaryPermission, together with the value 1, to com.lorradex.mod.f_2.i, and then finish
 * the activity. The permission string given to the one-argument form is not used.
 */
package app.activity.listeners;

import com.lorradex.vcv.qd;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * Permission request result handler: schedules the permission check task and
 * finishes the activity.
 */
public final class PermissionResultHandler extends qd {
    public final TTDelegateActivity activity;

    @Override
    public final void i() {
        com.lorradex.mod.f_2.i(new NamedTask("checkNecessaryPermission"), 1);
        activity.finish();
    }

    @Override
    public final void i(String permission) {
        com.lorradex.mod.f_2.i(new NamedTask("checkNecessaryPermission"), 1);
        activity.finish();
    }

    public PermissionResultHandler(TTDelegateActivity activity) {
        super();
        this.activity = activity;
    }
}
