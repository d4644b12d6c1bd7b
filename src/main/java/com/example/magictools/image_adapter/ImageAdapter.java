/*
 * Fills a RecyclerView with one row per image path, each inflated from item_image and showing the
 * picture loaded through Glide under the caption at the same index of the parallel captions list.
 * The adapter holds the caller's two lists by reference, so it sees later edits to them.
 * ViewHolder finds the image and overlay views once per inflated row, and each bind reuses them.
 */
package com.example.magictools.image_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.magictools.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    public final Context context;
    public final List<String> imagePaths;
    public final List<String> captions;  // 每张图片的文字信息

    public ImageAdapter(Context context, ArrayList<String> imagePaths, ArrayList<String> captions) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.captions = captions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and passing the parent
        // still applies the layout's params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imgPath = imagePaths.get(position);
        // The row count comes from imagePaths alone, so a shorter captions list throws
        // IndexOutOfBoundsException here.
        String text = captions.get(position);
        // Skipping the memory cache makes each bind bypass Glide's in-memory copy, and a failed
        // load shows the loadingerror drawable.
        Glide.with(context).load(imgPath).skipMemoryCache(true).error(R.drawable.loadingerror).into(holder.image);
        // 设置图片上的文字
        // An empty caption is set too, so a recycled label never keeps another picture's text.
        holder.label.setText(text);
    }

    @Override
    public int getItemCount() {
        // Only imagePaths sets the row count, so extra captions are never shown.
        return imagePaths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            label = itemView.findViewById(R.id.textOverlay);
        }
    }
}
