// Stand-in for the ad SDK (Pangle/CSJ): the close half of its ad interaction listeners.
package app.callback;

import app.ads.SplashAdListener;

/** Told when an ad closes (onResult); it serves splash ads and full-screen video ads alike. */
public interface ResultCallback extends SplashAdListener {
}
