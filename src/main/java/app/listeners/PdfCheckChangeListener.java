package app.listeners;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.example.magictools.PdfAddSignActivity;
import com.google.android.material.chip.Chip;

/**
 * Type 0 refreshes the watermark preview; other types carry the checked state over to the chip
 * that is the target.
 */
public final class PdfCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final KeyEvent.Callback target;

    public PdfCheckChangeListener(KeyEvent.Callback target, int type) {
        this.type = type;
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
                ((Chip) target).setChecked(isChecked);
                return;
        }
    }
}
