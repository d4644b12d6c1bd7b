// Stand-in for the ad SDK (Pangle/CSJ): the configuration of one ad slot.
package com.lorradex.config;

/** One ad slot's configuration. */
public class AdConfig {
    public String adId;

    public AdConfig(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
