package app.activity.listeners;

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
        TTVideoWebPageActivity activity = this.activity;
        // P is updated even while the activity is finishing, but the views are only changed while
        // it is not.
        activity.P = fullScreen;
        if (!activity.isFinishing()) {
            if (fullScreen) {
                pt.i(activity.s, 8);
                pt.i(activity.w, 8);
                // remember the inline layout before stretching the video view
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity.x.getLayoutParams();
                // I, H, J and K are the only source for the inline restore below.
                activity.I = layoutParams.leftMargin;
                activity.H = layoutParams.topMargin;
                activity.J = layoutParams.width;
                activity.K = layoutParams.height;
                // -1 is MATCH_PARENT, so with zero margins the video view fills its parent.
                layoutParams.width = -1;
                layoutParams.height = -1;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                activity.x.setLayoutParams(layoutParams);
                return;
            }
            // s and w go back to 0 (VISIBLE) after being set to 8 (GONE), and x gets its saved
            // width, height and margins back.
            pt.i(activity.s, 0);
            pt.i(activity.w, 0);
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
