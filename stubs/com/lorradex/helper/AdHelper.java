// Stand-in for the ad SDK (Pangle/CSJ): runs ad requests.
package com.lorradex.helper;

import android.content.Context;

import com.lorradex.load.LoadListener;
import com.lorradex.task.AdTask;

/**
 * Runs ad requests. The stand-in has no ad server, so every request starts and then fails.
 */
public class AdHelper {
    public AdHelper(Context context) {
    }

    public void execute(AdTask task, LoadListener listener) {
        listener.onPrepare();
        listener.onFailure();
    }
}
