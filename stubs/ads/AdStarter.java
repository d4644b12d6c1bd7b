// Stand-in for the ad SDK (Pangle/CSJ): starts the SDK (TTAdSdk.start).
package ads;

import android.content.Context;

/**
 * Starts the SDK. Ads load only after a start; the stand-in needs no server to start.
 */
public class AdStarter {
    public static final AdStarter instance = new AdStarter();

    public boolean started;

    public void start(Context context, AdConfig config, AdStartCallback callback) {
        if (context == null || config == null) {
            callback.onStartFailed(4000, "context or config is null");
            return;
        }
        started = true;
        if (config.logger != null) {
            config.logger.log("AdStarter", "started " + config.appId);
        }
        callback.onStartSuccess();
    }
}
