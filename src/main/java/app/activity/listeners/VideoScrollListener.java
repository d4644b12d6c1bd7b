/*
 * Takes visibility reports from TTScrollView.i_2 and calls one of the qd methods on the activity's
 * u, but only when u is a com.lorradex.nj.j_2. A null u or any other controller type is ignored.
 */
package app.activity.listeners;

import com.lorradex.hlj.if_;
import com.lorradex.jc.yr;
import com.lorradex.zp.TTScrollView;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;

/**
 * Reacts to visibility changes reported by the scroll view and updates the
 * activity's video controller.
 */
public final class VideoScrollListener implements TTScrollView.i_2 {
    public final TTVideoScrollWebPageActivity activity;

    public VideoScrollListener(TTVideoScrollWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void i(boolean isVisible) {
        try {
            if_ controller = activity.u;
            if (controller != null && controller instanceof com.lorradex.nj.j_2) {
                // Visible with rw() false leads to qd(false). Every other case, including not
                // visible, leads to the no-argument qd().
                if (isVisible && !controller.rw()) {
                    ((com.lorradex.nj.j_2) activity.u).qd(false);
                    return;
                }
                activity.u.qd();
            }
            return;
        } catch (Throwable e) {
            // Any throwable, including one from the cast or a qd call, is logged under the
            // activity's tag and swallowed. The caller of i never sees it.
            yr.if__5("TTVideoScrollWebPageActivity", "onCreate isShow error", e);
            return;
        }
    }
}
