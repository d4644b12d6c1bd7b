// Stand-in for the ad SDK (Pangle/CSJ): the result handle of an ad load.
package com.lorradex.ads;

import com.lorradex.helper.AdHelper;

/** The result of a load, made by its helper. */
public class AdResult {
    public AdResult(AdHelper helper) {
    }
}
