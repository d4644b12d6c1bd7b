package app.listeners;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.example.magictools.PdfAddSignActivity;
import com.google.android.material.chip.Chip;

/**
 * Type 0 refreshes the watermark preview; other types forward the change to Chip.a with the chip
 * as target.
 */
public final class PdfCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final KeyEvent.Callback target;

    public PdfCheckChangeListener(KeyEvent.Callback target, int s) {
        this.type = s;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // target must be a PdfAddSignActivity for type 0 and a Chip otherwise, or the cast fails.
        switch (type) {
            case 0:
                ((PdfAddSignActivity) target).updatePreview();
                return;

            default:
                Chip.a((Chip) target, buttonView, isChecked);
                return;
        }
    }
}
