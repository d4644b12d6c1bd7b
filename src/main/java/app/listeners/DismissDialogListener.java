package app.listeners;

import android.content.DialogInterface;

/**
 * Every mode only dismisses the dialog. payload is stored but not read here.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object payload;

    public DismissDialogListener(int i, Object obj) {
        this.mode = i;
        this.payload = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            case 3:
                dialogInterface.dismiss();
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            case 5:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
