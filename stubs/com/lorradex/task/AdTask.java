// Stand-in for the ad SDK (Pangle/CSJ): an ad request.
package com.lorradex.task;

/** An ad request of a type for a slot id. */
public class AdTask {
    public final int type;
    public final String adId;

    public AdTask(int type, String adId) {
        this.type = type;
        this.adId = adId;
    }
}
