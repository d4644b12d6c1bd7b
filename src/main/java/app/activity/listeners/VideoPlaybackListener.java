package app.activity.listeners;

import com.lorradex.hlj.if_;
import com.lorradex.zp.TTScrollView;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;

/**
 * Playback listener; on q_ it calls f() on the video controller while the
 * scroll view reports i() as false.
 */
public final class VideoPlaybackListener implements if_.if__2 {
    public final TTVideoScrollWebPageActivity activity;

    /**
     * f() runs only while the scroll view exists and its i() reports false. The other playback
     * callbacks are empty, so progress and the other events have no effect here.
     */
    @Override
    public final void q_() {
        TTScrollView scrollView = activity.X;
        if (scrollView != null && !scrollView.i()) {
            if_ controller = activity.u;
            if (controller != null) {
                controller.f();
            }
        }
    }

    public VideoPlaybackListener(TTVideoScrollWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void i(long current, long total) {}

    @Override
    public final void r_() {}

    @Override
    public final void s_() {}

    @Override
    public final void t_() {}
}
