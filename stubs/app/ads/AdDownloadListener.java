// Stand-in for the ad SDK (Pangle/CSJ): the listener of app downloads started from an ad.
package app.ads;

/** Told about downloads an ad starts; the stand-in starts none. */
public interface AdDownloadListener {
}
