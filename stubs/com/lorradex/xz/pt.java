// Stand-in for the ad SDK (Pangle/CSJ): its view helpers.
package com.lorradex.xz;

import android.content.Context;
import android.view.View;

/** View helpers. */
public class pt {
    /** Converts dp to pixels. */
    public static int if__3(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sets the visibility of a view that may be null. */
    public static void i(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
