// Stand-in for the ad SDK (Pangle/CSJ): the render half of the splash load listener.
package app.ads;

import com.lorradex.xm.lo;

/** Told when a loaded splash ad is ready to show, or failed to render. */
public interface AdCallback {
    void bindSplashAd(lo splashAd);

    void onAdError(com.lorradex.xm.i_2 error);
}
