// Stand-in for the ad SDK (Pangle/CSJ): a provider of extra data for ad events.
package com.lorradex.pe;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds its data to an ad event. */
public interface i_2 {
    void writeJson(JSONObject json) throws JSONException;
}
