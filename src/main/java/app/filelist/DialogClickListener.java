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
        // Actions 0 and 1 post a message to the fragment's handler and leave the dialog open; 2
        // dismisses before running the pending action; any other value only dismisses.
        switch (this.action) {
            case 0:
                // Obtained from the handler itself, so the message is bound to the handler that
                // sends it.
                Message message = this.fragment.callback.obtainMessage();
                message.what = AppConfig.MSG_PRIMARY_ACTION;
                this.fragment.callback.sendMessage(message);
                return;
            case 1:
                Message message1 = this.fragment.callback.obtainMessage();
                message1.what = AppConfig.MSG_SECONDARY_ACTION;
                this.fragment.callback.sendMessage(message1);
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

    public DialogClickListener(DashboardFragment dashboardFragment, int i) {
        this.action = i;
        this.fragment = dashboardFragment;
    }
}
