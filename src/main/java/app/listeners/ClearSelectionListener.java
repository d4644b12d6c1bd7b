/*
 * Ends page-selection mode in PDFDetailActivity on click: selection is switched off on the page
 * adapter when one exists, and the selection toolbar is hidden.
 */
package app.listeners;

import android.view.View;

import com.example.magictools.PDFDetailActivity;
import com.example.magictools.PDFPageAdapter;

public final class ClearSelectionListener implements View.OnClickListener {
    public final PDFDetailActivity activity;

    public ClearSelectionListener(PDFDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Read once, so the null check and the call use the same adapter.
        PDFPageAdapter adapter = this.activity.adapter;
        // The adapter may not exist yet; the toolbar is hidden either way.
        if (adapter != null) {
            adapter.setSelectionMode(false);
        }
        this.activity.selectionToolbar.setVisibility(View.GONE);
    }
}
