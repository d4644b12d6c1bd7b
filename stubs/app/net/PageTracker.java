// Stand-in for the analytics SDK's page tracking (an outside service that can't be had here): the
// calls run and record nothing.
package app.net;

import android.content.Context;

public final class PageTracker {
    private PageTracker() {
    }

    public static boolean isInitialized(Context context) {
        return AdInitTask.getInstance().initialized;
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
