// Stand-in for the ad SDK (Pangle/CSJ): the listener of the ad loader.
package com.lorradex.listener;

import com.lorradex.ads.AdResult;

/** Told about the stages of an ad load. */
public interface AdListener {
    void onLoadStart(AdResult result);

    void onAdLoaded(String id, String name);

    void onLoadError();

    void onLoadComplete(AdResult result);
}
