package app.listeners;

import android.view.View;

/**
 * The page checkbox's click listener (kind 1): it toggles that page's selection.
 */
public final class PageCheckBoxClickListener implements View.OnClickListener {
    public final PageViewHolder holder;
    public final int pageNumber;

    public PageCheckBoxClickListener(PageViewHolder holder, int pageNumber, int kind) {
        this.holder = holder;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onClick(View v) {
        holder.toggleSelection(pageNumber);
    }
}
