package app.listeners;

import app.decode.MediaDecoder;

/**
 * Holds the splash screen's ad load listener (a MediaDecoder), set once at construction.
 */
public final class SplashListenerHolder {
    public final MediaDecoder loadListener;

    public SplashListenerHolder(MediaDecoder loadListener) {
        this.loadListener = loadListener;
    }
}
