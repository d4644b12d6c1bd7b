// Stand-in for the ad SDK (Pangle/CSJ): the ad loader (TTAdNative) as the splash screen sees it.
package adsdk;

import android.app.Activity;

import app.ads.AdLoadListener;

/** Loads splash ads for one activity, the same way as ads.AdNativeLoader. */
public class AdNativeLoader {
    public final ads.AdNativeLoader loader;

    public AdNativeLoader(Activity activity) {
        this.loader = new ads.AdNativeLoader(activity);
    }

    public void loadSplashAd(AdSlotBuilder slot, AdLoadListener listener, int timeout) {
        loader.loadSplash(slot.codeId, listener, timeout);
    }
}
