// Stand-in for the ad SDK (Pangle/CSJ): a loaded full-screen video ad.
package com.lorradex.xm;

import app.ads.AdDownloadListener;
import app.callback.ResultCallback;

/** A full-screen video ad and its listeners. */
public class nf {
    public ResultCallback interactionListener;
    public AdDownloadListener downloadListener;

    public void setFullScreenVideoAdInteractionListener(ResultCallback listener) {
        this.interactionListener = listener;
    }

    public void setDownloadListener(AdDownloadListener listener) {
        this.downloadListener = listener;
    }
}
