// Stand-in for the ad SDK (Pangle/CSJ): the ad loader (TTAdNative). A splash loads only after
// the SDK started; it is a plain placeholder ad.
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.ads.AdLoadListener;
import app.errors.AdError;

import com.lorradex.xm.lo;

/**
 * Loads splash ads for one activity. The answer comes on the main thread: without a started
 * SDK a load error, otherwise a loaded splash followed by its render callback.
 */
public class AdNativeLoader {
    public final Activity activity;

    public AdNativeLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadSplashAd(AdSlotBuilder slot, AdLoadListener listener, int timeout) {
        loadSplash(slot.codeId, listener, timeout);
    }

    /** Loads the splash of a code id and answers through the listener. */
    public void loadSplash(final String codeId, final AdLoadListener listener, int timeout) {
        // The timeout is ignored here and the answer is always posted at once. In the SDK the
        // timeout bounds how long a splash load may wait.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!AdStarter.instance.started) {
                    listener.onFailure(new AdError("SDK not started, no ad for " + codeId));
                    return;
                }
                lo splashAd = new lo(activity);
                listener.onSplashLoaded(splashAd);
                listener.bindSplashAd(splashAd);
            }
        });
    }
}
