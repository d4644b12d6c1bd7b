// Stand-in for the ad SDK (Pangle/CSJ): the listener of the small splash card shown after a splash ad.
package app.ads;

/** Told about the splash card; the stand-in shows no card. */
public interface SplashCardListener {
}
