/*
 * Holds the views of one PDF page item and toggles that page's selection in the adapter's shared
 * selectedPages collection. A toggle first switches the adapter into selection mode if needed. It
 * then flips the page's membership and updates this item's check box. Last, it reports the mode to
 * the selection listener, which must be a PDFDetailActivity for the cast to work.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.magictools.PDFDetailActivity;
import com.example.magictools.PDFPageAdapter;
import com.example.magictools.R;

/**
 * 描述:页面ViewHolder
 */
public final class PageViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_TYPE = 0;
    public final PDFPageAdapter adapter;
    public final ImageView thumbnail;
    public final TextView pageNumber;
    public final CheckBox checkBox;
    public final View selectedOverlay;

    public PageViewHolder(PDFPageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        thumbnail = itemView.findViewById(R.id.ivPage);
        pageNumber = itemView.findViewById(R.id.tvPageNumber);
        checkBox = itemView.findViewById(R.id.cbSelect);
        selectedOverlay = itemView.findViewById(R.id.vSelectedOverlay);

        // 确保子视图不拦截点击事件，将点击事件传递给父视图
        thumbnail.setClickable(false);
        pageNumber.setClickable(false);
    }

    /**
     * 切换选择状态
     */
    public final void toggleSelection(int position) {
        // The first toggle also turns selection mode on and rebinds every item once through
        // notifyDataSetChanged.
        if (!adapter.selectionMode) {
            Log.e("PDFPageAdapter", "切换到选择模式，页码: " + position);
            adapter.selectionMode = true;
            adapter.notifyDataSetChanged();
        }

        // Membership is flipped: a selected position is removed and any other is added. The check
        // box below is then set from the collection's new state.
        if (adapter.selectedPages.contains(position)) {
            adapter.selectedPages.remove(position);
            Log.e("PDFPageAdapter", "取消选择页码: " + position);
        } else {
            adapter.selectedPages.add(position);
            Log.e("PDFPageAdapter", "选择页码: " + position);
        }

        // 强制更新选择状态
        checkBox.setChecked(adapter.selectedPages.contains(position));

        // 回调选择模式变化
        if (adapter.selectionListener != null) {
            ((PDFDetailActivity) adapter.selectionListener).setSelectionMode(adapter.selectionMode);
        }
    }
}
