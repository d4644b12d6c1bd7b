// Stand-in for the ad SDK (Pangle/CSJ): the interaction listener of a shown splash ad.
package app.ads;

/** Told when a splash ad is shown, closed or clicked. */
public interface SplashAdListener {
    /** The ad became visible. */
    void onShow();

    /** The ad closed; closeType 1 is skip, 2 is the end of its time. */
    void onResult(int closeType);

    /** The ad was clicked. */
    void onDismiss();
}
