/*
 * Receives the ad SDK's start outcome and only writes it to the log, with the failure code and
 * message. The context passed in is not kept.
 */
package startup;

import android.content.Context;
import android.util.Log;

import ads.AdStartCallback;

/**
 * Logs whether the ad SDK started.
 */
public final class AdStartListener implements AdStartCallback {
    public AdStartListener(Context context) {
    }

    @Override
    public void onStartSuccess() {
        Log.i("AdStartListener", "ad SDK started");
    }

    @Override
    public void onStartFailed(int code, String msg) {
        Log.e("AdStartListener", "ad SDK start failed: " + code + " " + msg);
    }
}
