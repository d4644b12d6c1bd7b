/*
 * Tracks ViewPager2 page selection in ContentActivity. It counts forward moves in the shared
 * AppConfig.viewedPageCount, and when the last page is reached it posts a load-more task on the
 * activity's handler.
 */
package app.listeners;

import android.util.Log;

import androidx.viewpager2.widget.ViewPager2;

import com.example.magictools.ContentActivity;

import config.AppConfig;

public final class ImagePageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final ContentActivity activity;
    public int lastPage;

    public ImagePageChangeCallback(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        // lastPage only grows. For example, from 3: selecting 2 changes nothing, going back to 3
        // counts nothing, and 4 adds exactly one however far the jump.
        if (this.lastPage <= position) {
            if (this.lastPage < position) {
                AppConfig.viewedPageCount = AppConfig.viewedPageCount + 1;
            }
            this.lastPage = position;
        }
        if (position == ContentActivity.adapter.getItemCount() - 1) {
            ContentActivity contentActivity = this.activity;
            Log.d("最后一张了", "请求服务器获取新的数据");
            LoadMoreContentRunnable loadMore = new LoadMoreContentRunnable(
                    5, contentActivity);
            contentActivity.handler.post(loadMore);
        }
    }
}
