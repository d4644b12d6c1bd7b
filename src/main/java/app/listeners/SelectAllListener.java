package app.listeners;

import android.view.View;

import com.example.magictools.PDFDetailActivity;
import com.example.magictools.PDFPageAdapter;

import java.util.ArrayList;
import java.util.HashSet;

public final class SelectAllListener implements View.OnClickListener {
    public final PDFDetailActivity activity;

    public SelectAllListener(PDFDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PDFPageAdapter adapter = this.activity.adapter;
        if (adapter != null) {
            // Select-all always enters selection mode first.
            if (!adapter.selectionMode) {
                adapter.selectionMode = true;
            }
            int pageCount = adapter.pageCount;
            HashSet<Integer> selected = adapter.selectedPages;
            boolean allSelected = false;
            // Everything counts as selected only when pageCount is positive and the set covers
            // it. In that case the click deselects all.
            if (pageCount > 0 && selected.size() == adapter.pageCount) {
                allSelected = true;
            }
            selected.clear();
            // Toggle: when everything was selected, leave the selection cleared.
            if (!allSelected) {
                int index = 0;
                // With a positive pageCount, indices 0 to count-1 are selected; otherwise the
                // values in pageNumbers are used.
                if (adapter.pageCount <= 0) {
                    while (true) {
                        ArrayList<Integer> pageNumbers = adapter.pageNumbers;
                        if (index >= pageNumbers.size()) {
                            break;
                        }
                        selected.add(pageNumbers.get(index));
                        index++;
                    }
                } else {
                    while (index < adapter.pageCount) {
                        selected.add(Integer.valueOf(index));
                        index++;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            PageSelectionCallback selectionListener = adapter.selectionListener;
            if (selectionListener != null) {
                ((PDFDetailActivity) selectionListener).setSelectionMode(adapter.selectionMode);
            }
            // The toolbar stays shown even after a full deselect.
            this.activity.selectionToolbar.setVisibility(View.VISIBLE);
            this.activity.updateSelectedCount();
            boolean allPagesSelected = false;
            // The label reads deselect-all only when every page is selected. With pageCount 0 it
            // always offers select-all.
            if (this.activity.pageCount > 0 && this.activity.adapter.getSelectedPages().size() == this.activity.pageCount) {
                allPagesSelected = true;
            }
            this.activity.selectAllButton.setText(allPagesSelected ? "全不选" : "全选");
        }
    }
}
