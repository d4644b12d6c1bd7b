/*
 * Dialog button handler that only closes the dialog it belongs to; mode and payload are fixed at
 * construction.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object payload;

    public DismissDialogListener(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Every case dismisses the dialog and returns, including the default for values outside 0
        // to 5, so neither the button index nor the payload changes the outcome.
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
