/*
 * Refreshes the value labels and then the watermark preview whenever a seek bar moves. Every type
 * runs the same two calls in that order.
 */
package app.listeners;

import android.widget.SeekBar;

import com.example.magictools.PdfAddSignActivity;

public final class PdfAddSignSeekBarListener extends SeekBarChangeAdapter {
    public final int type;
    public final PdfAddSignActivity activity;

    public PdfAddSignSeekBarListener(PdfAddSignActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // type only picks a case, and all cases do the same work. Changes made from code trigger
        // it too, because fromUser is not checked.
        switch (type) {
            case 0:
                activity.updateValueLabels();
                activity.updatePreview();
                return;

            case 1:
                activity.updateValueLabels();
                activity.updatePreview();
                return;

            default:
                activity.updateValueLabels();
                activity.updatePreview();
        }
    }
}
