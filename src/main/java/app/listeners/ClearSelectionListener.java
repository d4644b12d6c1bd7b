package app.listeners;

import android.view.View;

import com.example.magictools.PDFDetailActivity;
import com.example.magictools.PDFPageAdapter;

public final class ClearSelectionListener implements View.OnClickListener {
    public final PDFDetailActivity activity;

    public ClearSelectionListener(PDFDetailActivity pDFDetailActivity) {
        this.activity = pDFDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int i = PDFDetailActivity.DEFAULT_INT;
        PDFDetailActivity pDFDetailActivity = this.activity;
        PDFPageAdapter pDFPageAdapter = pDFDetailActivity.adapter;
        // The adapter may not exist yet; the toolbar is hidden (8 is View.GONE) either way.
        if (pDFPageAdapter != null) {
            pDFPageAdapter.setSelectionMode(false);
        }
        this.activity.selectionToolbar.setVisibility(8);
    }
}
