/*
 * Handles a dialog button click for the dashboard fragment, with the action code fixed at
 * construction choosing what happens: 0 and 1 post a message to the fragment's callback handler, 2
 * dismisses the dialog and runs AppConfig's pending action, and any other code only dismisses.
 */
package app.filelist;

import android.content.DialogInterface;
import android.os.Message;

import config.AppConfig;

import com.example.magictools.ui.dashboard.DashboardFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DashboardFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            // The two message cases leave the dialog open; each takes a message from the handler,
            // sets its what code, and sends it back through the same handler.
            case 0:
                Message primary = this.fragment.callback.obtainMessage();
                primary.what = AppConfig.MSG_PRIMARY_ACTION;
                this.fragment.callback.sendMessage(primary);
                return;
            case 1:
                Message secondary = this.fragment.callback.obtainMessage();
                secondary.what = AppConfig.MSG_SECONDARY_ACTION;
                this.fragment.callback.sendMessage(secondary);
                return;
            case 2:
                dialog.dismiss();
                AppConfig.pendingAction.execute();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }

    public DialogClickListener(DashboardFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
