package app.listeners;

import app.ads.AdLoadListener;
import app.errors.AdError;

import com.example.magictools.MediationSplashActivity;

import com.lorradex.xm.i_2;
import com.lorradex.xm.lo;

/**
 * Load and interaction listener of the mediation splash: shows the loaded ad in the splash
 * container and goes on to the main screen when it closes or fails.
 */
public final class SplashAdListener implements AdLoadListener, app.ads.SplashAdListener {
    public final MediationSplashActivity activity;

    public SplashAdListener(MediationSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashLoaded(lo splashAd) {
        activity.mediationAd = splashAd;
    }

    @Override
    public void bindSplashAd(lo splashAd) {
        splashAd.setSplashAdListener(activity.splashListener);
        splashAd.showSplashView(activity.splashContainer);
    }

    @Override
    public void onFailure(AdError error) {
        MediationSplashActivity.goToMain(activity);
    }

    @Override
    public void onAdError(i_2 error) {
        MediationSplashActivity.goToMain(activity);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onResult(int closeType) {
        MediationSplashActivity.goToMain(activity);
    }

    @Override
    public void onDismiss() {
    }
}
