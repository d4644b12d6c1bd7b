/*
 * Splash screen. It asks the ad manager for one non-express splash ad sized to the full display
 * and passes 3500 as the load timeout. goToMain opens MainActivity, clears the ad container and
 * finishes the splash. onDestroy releases mediationAd's mediation manager when both are present.
 */
package com.example.magictools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lorradex.xm.lo;

import ads.AdNativeLoader;
import ads.AdSdkHolder;
import ads.AdSlotBuilder;
import ads.AdSlotType;

import app.listeners.SplashAdListener;

public class MediationSplashActivity extends Activity {

    /**
     * Null until set from outside this file; onDestroy checks it before use.
     */
    public lo mediationAd;
    public final String codeId = "YOUR_AD_CODE_ID";
    public SplashAdListener splashListener;
    public FrameLayout splashContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        // Pixel size of the whole display, used as the image size. The express sizes stay 0
        // because express is false.
        int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int height = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        AdSlotBuilder adSlot = new AdSlotBuilder();
        adSlot.codeId = codeId;
        adSlot.adCount = 1;
        adSlot.supportDeepLink = true;
        adSlot.preload = false;
        adSlot.express = false;
        adSlot.imageWidth = width;
        adSlot.imageHeight = height;
        adSlot.expressWidth = 0.0F;
        adSlot.expressHeight = 0.0F;
        adSlot.extra = null;
        adSlot.userId = "defaultUser";
        adSlot.orientation = 2;
        adSlot.nativeType = 0;
        adSlot.showDislike = true;
        adSlot.mediaExtra = null;
        adSlot.adType = 0;
        adSlot.adId = null;
        adSlot.adMarkup = null;
        adSlot.creativeId = null;
        adSlot.ext = null;
        adSlot.rewardAmount = 0;
        adSlot.rewardName = null;
        adSlot.userData = null;
        adSlot.slotType = AdSlotType.UNKNOWN;
        adSlot.mediationConfig = null;
        adSlot.loadType = 0;
        AdNativeLoader adLoader = AdSdkHolder.getAdManager().createAdNative(this);
        // Two separate listener instances: loadListener goes to loadSplashAd, while splashListener
        // is only kept in the field.
        SplashAdListener loadListener = new SplashAdListener(this);
        splashListener = new SplashAdListener(this);
        adLoader.loadSplashAd(adSlot, loadListener, 3500);
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mediationAd != null && mediationAd.getMediationManager() != null) {
            mediationAd.getMediationManager().destroy();
        }
    }

    // 处理当前展示的广告页
    public static void goToMain(final MediationSplashActivity ctx){
        // MainActivity is started before the splash finishes, so Back from the main screen does
        // not return to the splash.
        ctx.startActivity(new Intent(ctx, MainActivity.class));
        if (ctx.splashContainer != null) {
            ctx.splashContainer.removeAllViews();
        }
        ctx.finish();
    }
}
