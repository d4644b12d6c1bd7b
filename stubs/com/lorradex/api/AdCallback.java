// Stand-in for the ad SDK (Pangle/CSJ): something that loads an ad.
package com.lorradex.api;

/** Loads an ad. */
public interface AdCallback {
    void load();
}
