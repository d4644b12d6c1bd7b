/*
 * Reads the system status bar height from the platform's own dimension resources.
 */
package screen;

import android.content.Context;

/**
 * Screen measurements.
 */
public final class ScreenUtils {
    /**
     * The status bar height in pixels, or 0 when the system does not define it.
     */
    public static float getBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for a missing resource, which is why 0 is the fallback.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
