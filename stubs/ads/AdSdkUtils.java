// Stand-in for the ad SDK (Pangle/CSJ): holds the application context.
package ads;

import android.content.Context;

/** The context the SDK runs with. */
public class AdSdkUtils {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
