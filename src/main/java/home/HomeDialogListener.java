/*
 * Closes the dialog whose button was pressed, whichever button it is set on; the same handler
 * serves each dialog kind listed above.
 */
package home;

import android.content.DialogInterface;

import com.example.magictools.ui.home.HomeFragment;

/**
 * Buttons of the Home tab's dialogs that close them: kind 2 "exit" of the update dialog, kind 3
 * "close" of the timeout notice.
 */
public final class HomeDialogListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;
    public final int kind;

    public HomeDialogListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
