package app.listeners;

import android.view.View;

import com.example.magictools.PDFDetailActivity;
import com.example.magictools.PDFPageAdapter;

import java.util.ArrayList;
import java.util.HashSet;

public final class SelectAllListener implements View.OnClickListener {
    public final PDFDetailActivity activity;

    public SelectAllListener(PDFDetailActivity pDFDetailActivity) {
        this.activity = pDFDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PDFPageAdapter pDFPageAdapter = this.activity.adapter;
        if (pDFPageAdapter != null) {
            // Select-all always enters selection mode first.
            if (!pDFPageAdapter.selectionMode) {
                pDFPageAdapter.selectionMode = true;
            }
            int i = pDFPageAdapter.pageCount;
            HashSet<Integer> hashSet = pDFPageAdapter.selectedPages;
            boolean z = false;
            // Everything counts as selected only when pageCount is positive and the set covers
            // it. In that case the click deselects all.
            if (i > 0 && hashSet.size() == pDFPageAdapter.pageCount) {
                z = true;
            }
            hashSet.clear();
            // Toggle: when everything was selected, leave the selection cleared.
            if (!z) {
                int i2 = 0;
                // With a positive pageCount, indices 0 to count-1 are selected; otherwise the
                // values in pageNumbers are used.
                if (pDFPageAdapter.pageCount <= 0) {
                    while (true) {
                        ArrayList<Integer> arrayList = pDFPageAdapter.pageNumbers;
                        if (i2 >= arrayList.size()) {
                            break;
                        }
                        hashSet.add(arrayList.get(i2));
                        i2++;
                    }
                } else {
                    while (i2 < pDFPageAdapter.pageCount) {
                        hashSet.add(Integer.valueOf(i2));
                        i2++;
                    }
                }
            }
            pDFPageAdapter.notifyDataSetChanged();
            PageSelectionCallback pageSelectionCallback = pDFPageAdapter.selectionListener;
            if (pageSelectionCallback != null) {
                boolean z2 = pDFPageAdapter.selectionMode;
                hashSet.size();
                ((PDFDetailActivity) pageSelectionCallback).setSelectionMode(z2);
            }
            // 0 is View.VISIBLE. The toolbar stays shown even after a full deselect.
            this.activity.selectionToolbar.setVisibility(0);
            PDFDetailActivity pDFDetailActivity = this.activity;
            pDFDetailActivity.updateSelectedCount();
            PDFDetailActivity pDFDetailActivity2 = this.activity;
            int i3 = 0;
            // The label reads deselect-all only when every page is selected. With pageCount 0 it
            // always offers select-all.
            if (pDFDetailActivity2.pageCount > 0 && pDFDetailActivity2.adapter.getSelectedPages().size() == this.activity.pageCount) {
                i3 = 1;
            }
            this.activity.selectAllButton.setText(i3 != 0 ? "全不选" : "全选");
        }
    }
}
