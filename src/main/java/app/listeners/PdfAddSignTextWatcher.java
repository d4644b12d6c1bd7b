/*
 * After each edit, refreshes the watermark preview and then the apply button state. The before and
 * during callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.magictools.PdfAddSignActivity;

public final class PdfAddSignTextWatcher implements TextWatcher {
    public final PdfAddSignActivity activity;

    public PdfAddSignTextWatcher(PdfAddSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This runs once the edit is applied, so both calls see the updated text.
        activity.updatePreview();
        activity.updateApplyButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
