// Stand-in for the ad SDK (Pangle/CSJ): the listener of an ad request.
package com.lorradex.load;

import com.lorradex.data.AdData;

/** Told when a request starts, delivers data or fails. */
public interface LoadListener {
    void onPrepare();

    void onAdData(AdData data);

    void onFailure();
}
