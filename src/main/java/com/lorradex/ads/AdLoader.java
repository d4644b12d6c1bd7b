/*
 * Loads ads through AdHelper and passes each stage to an AdListener. onPrepare reports the start,
 * onAdData reports each non-null ad's id and name, and onFailure reports an error followed by
 * completion. One AdResult, built lazily around the helper, is shared by the start and completion
 * calls.
 */
package com.lorradex.ads;

import android.content.Context;

import com.lorradex.api.AdCallback;
import com.lorradex.config.AdConfig;
import com.lorradex.data.AdData;
import com.lorradex.helper.AdHelper;
import com.lorradex.listener.AdListener;
import com.lorradex.load.LoadListener;
import com.lorradex.meta.Keep;
import com.lorradex.task.AdTask;

@Keep({0, 1, 748, 3})
public class AdLoader implements AdCallback {

    public AdConfig config;
    public AdHelper helper;

    public AdListener listener;

    // With a null config, helper and listener stay null, so load must only be called on a loader
    // built with a config.
    public AdLoader(Context context, AdConfig config, AdListener listener) {
        this.config = config;
        if(config != null) {
            helper = new AdHelper(context);
            this.listener = listener;
        }
    }

    @Override
    public void load() {
        AdTask task = new AdTask(8, config.getAdId());
        helper.execute(task, new LoadListener() {
            @Override
            public void onPrepare() {
                if(listener != null) {
                    if(result == null) result = new AdResult(helper);
                    listener.onLoadStart(result);
                }
            }

            @Override
            public void onAdData(AdData data) {
                // Data arriving without a listener is dropped, as is null data.
                if(data == null || listener == null) return;
                listener.onAdLoaded(data.id, data.name);
            }

            @Override
            public void onFailure() {
                if(listener != null) {
                    listener.onLoadError();
                    if(result == null) result = new AdResult(helper);
                    listener.onLoadComplete(result);
                }
            }
        });
    }

    // Stays null until the first onPrepare or onFailure that has a listener creates it; later
    // calls reuse that same object.
    public AdResult result;
}
