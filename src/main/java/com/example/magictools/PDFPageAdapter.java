/*
 * Shows one thumbnail per rendered PDF page in a RecyclerView and tracks which pages are checked.
 * bitmaps and pageNumbers are parallel lists indexed by adapter position. selectedPages stores
 * page numbers rather than positions. selectionMode changes how checkboxes look and is captured by
 * each click listener when a row is bound. For that reason setSelectionMode and refresh both call
 * notifyDataSetChanged, and setSelectionMode also passes the new mode to the owning activity.
 */
package com.example.magictools;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

import app.ui.PageTouchListener;

import app.listeners.PageCheckBoxClickListener;
import app.listeners.PageClickListener;
import app.listeners.PageSelectionCallback;
import app.listeners.PageViewHolder;

public class PDFPageAdapter extends RecyclerView.Adapter<PageViewHolder> {

    public boolean selectionMode = false; // 默认不进入选择模式
    /**
     * Holds 0-based page indexes from pageNumbers, not adapter positions.
     */
    public final HashSet<Integer> selectedPages = new HashSet<>();
    public int pageCount = 0;
    /**
     * Must stay the same length as pageNumbers: onBindViewHolder reads pageNumbers at each
     * position below bitmaps.size().
     */
    public final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public final ArrayList<Integer> pageNumbers = new ArrayList<>();
    public PageSelectionCallback selectionListener;

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_page, parent, false);

        // 添加触摸反馈效果
        view.setOnTouchListener(new PageTouchListener(3,this));

        return new PageViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        if (position < bitmaps.size()) {
            Bitmap bitmap = bitmaps.get(position);
            int pageNumber = pageNumbers.get(position);
            boolean isSelected = selectedPages.contains(pageNumber);

            // 设置复选框
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checkbox is visible in both modes; it is fully opaque in selection mode and 0.7
            // alpha otherwise.
            holder.checkBox.setAlpha(selectionMode ? 1.0f : 0.7f);
            holder.checkBox.setChecked(isSelected);

            // 设置选中状态的背景效果
            if (isSelected) {
                holder.selectedOverlay.setVisibility(View.VISIBLE);
                holder.selectedOverlay.setBackgroundResource(R.color.selected_overlay_color);
                // 选中时略微缩小
                holder.itemView.setScaleX(0.95f);
                holder.itemView.setScaleY(0.95f);
            } else {
                // The reset branch is needed because holders are recycled; without it a reused
                // view would stay shrunk or overlaid from an earlier selected page.
                holder.selectedOverlay.setVisibility(View.GONE);
                holder.itemView.setScaleX(1.0f);
                holder.itemView.setScaleY(1.0f);
            }

            // 设置图片
            if (bitmap != null && !bitmap.isRecycled()) {
                holder.thumbnail.setImageBitmap(bitmap);
            } else {
                holder.thumbnail.setImageResource(android.R.drawable.ic_menu_report_image);
            }

            // 设置页码（pageNumber是从0开始的页索引，显示时加1）
            holder.pageNumber.setText("第 " + (pageNumber + 1) + " 页");

            // 清除之前的点击监听器（防止重复绑定）
            holder.itemView.setOnClickListener(null);
            // 设置点击事件 - 根据选择模式进行分发
            holder.itemView.setOnClickListener(new PageClickListener(holder, pageNumber, selectionMode));

            // 确保点击事件可以正常触发
            holder.itemView.setClickable(true);
            holder.itemView.setFocusable(true);

            // 复选框点击事件
            holder.checkBox.setOnClickListener(new PageCheckBoxClickListener(holder, pageNumber, 1));
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from bitmaps alone.
        return bitmaps.size();
    }

    /**
     * 设置选择模式
     */
    public void setSelectionMode(boolean enabled) {
        this.selectionMode = enabled;
        if (!enabled) {
            selectedPages.clear();
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectedPages.size();
            ((PDFDetailActivity) selectionListener).setSelectionMode(selectionMode);
        }
    }

    /**
     * Redraws the list after a new document loaded; with resetSelection it also leaves selection
     * mode and drops the selection of the previous document.
     */
    public void refresh(boolean resetSelection) {
        if (resetSelection) {
            selectionMode = false;
            selectedPages.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选中的页码集合（返回副本避免外部修改）
     */
    public HashSet<Integer> getSelectedPages() {
        // Callers get a copy, so changes they make do not touch the adapter's selection.
        return new HashSet<>(selectedPages);
    }
}
