/*
 * A single shared holder for an ad object, a view, a listener holder, a card listener and whether
 * the card was shown. The ad and the holder are held through soft references, so the collector may
 * clear them under memory pressure.
 */
package app.splash;

import android.view.View;

import app.ads.SplashCardListener;
import app.listeners.SplashListenerHolder;

import com.lorradex.xm.lo;

import java.lang.ref.SoftReference;

/**
 * Keeps the splash ad, its view and its card listener for the small card shown after the splash.
 */
public final class SplashCardManager {
    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final SplashCardManager INSTANCE = new SplashCardManager();

    public boolean cardShown;
    public SoftReference<lo> adRef;
    public View splashView;
    public SoftReference<SplashListenerHolder> holderRef;
    public SplashCardListener cardListener;

    public static SplashCardManager getInstance() {
        return INSTANCE;
    }
}
