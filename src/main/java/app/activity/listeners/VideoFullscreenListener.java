package app.activity.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.lorradex.hlj.if_;
import com.lorradex.xz.pt;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;

/**
 * Fullscreen listener, switching the video view between fullscreen and its
 * saved inline layout.
 */
public final class VideoFullscreenListener implements if_.lo {
    public final TTVideoWebPageActivity activity;

    @Override
    public final void i(boolean fullScreen) {
        // P is updated even while the activity is finishing, but the views are only changed while
        // it is not.
        activity.P = fullScreen;
        if (!activity.isFinishing()) {
            if (fullScreen) {
                pt.i(activity.s, View.GONE);
                pt.i(activity.w, View.GONE);
                // remember the inline layout before stretching the video view
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity.x.getLayoutParams();
                // I, H, J and K are the only source for the inline restore below.
                activity.I = layoutParams.leftMargin;
                activity.H = layoutParams.topMargin;
                activity.J = layoutParams.width;
                activity.K = layoutParams.height;
                // With zero margins the video view fills its parent.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                activity.x.setLayoutParams(layoutParams);
                return;
            }
            // s and w are visible again, and x gets its saved width, height and margins back.
            pt.i(activity.s, View.VISIBLE);
            pt.i(activity.w, View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity.x.getLayoutParams();
            layoutParams.width = activity.J;
            layoutParams.height = activity.K;
            layoutParams.leftMargin = activity.I;
            layoutParams.topMargin = activity.H;
            activity.x.setLayoutParams(layoutParams);
        }
    }

    public VideoFullscreenListener(TTVideoWebPageActivity activity) {
        this.activity = activity;
    }
}
