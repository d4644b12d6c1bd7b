// Stand-in for the ad SDK (Pangle/CSJ): the show half of its ad interaction listeners.
package app.callback;

/** Told when an ad is shown and clicked. */
public interface ShowCallback {
    void onShow();

    void onDismiss();
}
