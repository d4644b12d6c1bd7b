// Stand-in for the ad SDK (Pangle/CSJ): the scroll view of the video landing page.
package com.lorradex.zp;

import android.content.Context;
import android.widget.ScrollView;

/** A scroll view that knows whether its video is visible. */
public class TTScrollView extends ScrollView {
    public TTScrollView(Context context) {
        super(context);
    }

    /** Whether the video is scrolled into view. */
    public boolean i() {
        return getScrollY() == 0;
    }

    /** Told when the video becomes visible or hidden. */
    public interface i_2 {
        void i(boolean visible);
    }
}
