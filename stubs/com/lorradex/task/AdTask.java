// Stand-in for the ad SDK (Pangle/CSJ): an ad request.
package com.lorradex.task;

/** An ad request of a type for a slot id; the stand-in's helper fails every request. */
public class AdTask {
    public AdTask(int type, String adId) {
    }
}
