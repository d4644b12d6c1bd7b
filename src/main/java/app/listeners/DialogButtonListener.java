/*
 * Dismisses the dialog on any button press. When type is 0 it then asks the shared permission
 * manager to request permission again.
 */
package app.listeners;

import android.content.DialogInterface;

import config.AppConfig;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int type;

    public DialogButtonListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only type 0 adds the permission request; every other type just closes the dialog.
        switch (type) {
            case 0:
                dialog.dismiss();
                AppConfig.permissionManager.requestPermission();
                return;

            default:
                dialog.dismiss();
        }
    }
}
