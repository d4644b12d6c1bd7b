// Stand-in for the ad SDK (Pangle/CSJ): the result handle of an ad load.
package com.lorradex.ads;

import com.lorradex.helper.AdHelper;

/** The result of a load, tied to its helper. */
public class AdResult {
    public final AdHelper helper;

    public AdResult(AdHelper helper) {
        this.helper = helper;
    }
}
