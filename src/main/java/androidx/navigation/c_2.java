package androidx.navigation;

import android.view.View;

import app.listeners.PageViewHolder;

/**
 * The page checkbox's click listener (kind 1), kept under the name the adapter uses: it toggles
 * that page's selection.
 */
public final class c_2 implements View.OnClickListener {
    public final PageViewHolder holder;
    public final int pageNumber;

    public c_2(PageViewHolder holder, int pageNumber, int kind) {
        this.holder = holder;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onClick(View v) {
        holder.toggleSelection(pageNumber);
    }
}
