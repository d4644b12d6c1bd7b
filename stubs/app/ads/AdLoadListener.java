// Stand-in for the ad SDK (Pangle/CSJ): the splash load listener.
package app.ads;

import app.errors.AdError;

import com.lorradex.xm.lo;

/**
 * Told when a splash ad loads or fails to load; after a load the render callbacks of
 * AdCallback follow.
 */
public interface AdLoadListener extends AdCallback {
    void onSplashLoaded(lo splashAd);

    void onFailure(AdError error);
}
