// Stand-in for the ad SDK (Pangle/CSJ): a loaded full-screen video ad.
package com.lorradex.xm;

import app.ads.AdDownloadListener;
import app.callback.ResultCallback;

/** A full-screen video ad; the stand-in has no video, so its listeners are never told. */
public class nf {
    public void setFullScreenVideoAdInteractionListener(ResultCallback listener) {
    }

    public void setDownloadListener(AdDownloadListener listener) {
    }
}
