/*
 * A RecyclerView adapter that wraps each created row view in a MyHolder and gives the row an
 * ItemClickListener built around this adapter. onBindViewHolder casts the holder back to MyHolder
 * to reach its title view.
 */
package com.example.magictools.main_listview_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.magictools.R;

public class MainListviewAdapter extends RecyclerView.Adapter {


    /**
     * Holds the row's title view for onBindViewHolder. The image view is looked up in the
     * constructor but is not kept.
     */
    static public class MyHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public MyHolder(View view) {
            super(view);
            ImageView imageView = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.title);
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 绑定布局
        View view = LayoutInflater.from(null).inflate(0, null);
        MyHolder holder = new MyHolder(view);
        // 绑定单击监听器
        view.setOnClickListener(new ItemClickListener(this));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Retrieve and save the holder
        MyHolder myHolder = (MyHolder) holder;
        TextView titleView = myHolder.titleView;

        throw new NullPointerException();
    }

    @Override
    public final int getItemCount() {
        throw new NullPointerException();
    }
}
