package app.listeners;

import android.util.Log;

import androidx.viewpager2.widget.ViewPager2;

import com.example.magictools.ContentActivity;
import com.example.magictools.image_adapter.ImageAdapter;

import config.AppConfig;

public final class ImagePageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final ContentActivity activity;
    public int lastPage;

    public ImagePageChangeCallback(ContentActivity contentActivity) {
        this.activity = contentActivity;
    }

    @Override
    public final void onPageScrolled(int i, float f2,
            int i2) {
        ImageAdapter imageAdapter = ContentActivity.adapter;
    }

    @Override
    public final void onPageSelected(int i) {
        super.onPageSelected(i);
        Integer num = AppConfig.viewedPageCount;
        int i2 = this.lastPage;
        // Counts one per selection beyond the furthest page seen. Moving back leaves lastPage
        // unchanged, so revisited pages are not counted again.
        if (i2 <= i) {
            if (i2 < i) {
                AppConfig.viewedPageCount = Integer.valueOf(num.intValue() + 1);
            }
            this.lastPage = i;
        }
        // Reaching the last item posts a load-more task to the activity's handler.
        if (i == ContentActivity.adapter.getItemCount() - 1) {
            ContentActivity contentActivity = this.activity;
            Log.d("最后一张了", "请求服务器获取新的数据");
            LoadMoreContentRunnable loadMore = new LoadMoreContentRunnable(
                    5, contentActivity);
            contentActivity.handler.post(loadMore);
        }
    }
}
