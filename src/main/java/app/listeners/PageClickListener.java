/*
 * Handles a click on one page item. In selection mode it toggles that page through the holder;
 * otherwise it only logs.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

/**
 * 描述:页面点击监听器
 */
public final class PageClickListener implements View.OnClickListener {
    public final PageViewHolder holder;
    public final int position;
    public final boolean selectionMode;

    public PageClickListener(PageViewHolder holder, int position, boolean selectionMode) {
        this.holder = holder;
        this.position = position;
        this.selectionMode = selectionMode;
    }

    @Override
    public final void onClick(View v) {
        Log.e("PDFPageAdapter", "页面点击事件被触发，页码: " + position + ", 选择模式: " + selectionMode);
        // The live adapter flag decides the branch; the selectionMode captured at construction
        // only appears in the log.
        if (holder.adapter.selectionMode) {
            // 在选择模式下，点击视图切换选择状态
            holder.toggleSelection(position);
        }
    }
}
