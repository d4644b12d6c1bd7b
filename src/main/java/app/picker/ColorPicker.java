/*
 * Builds an AmbilWarna colour dialog that opens at the given colour and keeps its AlertDialog. The
 * listener receives the colour the user picks.
 */
package app.picker;

import android.app.AlertDialog;
import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * A colour choice dialog starting at a colour; the listener is told the colour chosen.
 */
public final class ColorPicker {
    public final AlertDialog dialog;

    public ColorPicker(Context context, int color, AmbilWarnaDialog.OnAmbilWarnaListener listener) {
        // Only the AlertDialog is kept, and showing it is left to the caller.
        dialog = new AmbilWarnaDialog(context, color, listener).getDialog();
    }
}
