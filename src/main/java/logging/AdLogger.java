/*
 * Implements the ad SDK's logger by passing each tag and message to the Android log at debug
 * level.
 */
package logging;

import android.util.Log;

import ads.SdkLogger;

/**
 * Writes the ad SDK's log lines to the Android log.
 */
public final class AdLogger implements SdkLogger {
    @Override
    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
