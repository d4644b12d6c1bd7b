package app.net;

import app.ads.AdDownloadListener;

/**
 * Download listener of a splash ad that starts an app download; the app shows nothing for it.
 */
public final class SplashDownloadListener implements AdDownloadListener {
}
