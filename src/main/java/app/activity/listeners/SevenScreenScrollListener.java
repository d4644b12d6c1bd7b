package app.activity.listeners;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * Seven screen page scroll listener, recording whether the view is scrolled
 * to the top for the drag handling.
 */
public final class SevenScreenScrollListener implements View.OnScrollChangeListener {
    public final TTSevenScreenWebPageActivity activity;

    public SevenScreenScrollListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    /**
     * Z is true only at scrollY 0. The intercepting layout reads it to take downward drags only
     * from the top of the page.
     */
    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.Z = scrollY == 0;
    }
}
