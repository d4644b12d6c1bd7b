// Stand-in for the ad SDK (Pangle/CSJ): the ad manager (TTAdManager).
package ads;

import android.app.Activity;

/** Creates ad loaders. */
public class AdManager {
    public AdNativeLoader createAdNative(Activity activity) {
        return new AdNativeLoader(activity);
    }
}
