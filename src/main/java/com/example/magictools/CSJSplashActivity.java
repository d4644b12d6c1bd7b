/*
 * Shows a splash screen that requests one splash ad sized to the screen, but only when AppConfig
 * enables splash ads and the ad SDK supplies a loader. The outcome goes to a MediaDecoder that
 * wraps a MainNavigationCallback for this activity. In every other case the activity moves
 * straight on to MainActivity through jumpToMain. The stopped flag links onStop and onResume: once
 * the activity has been stopped, the next resume also jumps to MainActivity. jumpToMain is the
 * shared exit, and it does nothing while SplashState reports the jump as blocked.
 */
package com.example.magictools;

import config.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.decode.MediaDecoder;
import app.listeners.MainNavigationCallback;

import com.lorradex.xm.lo;

import splash.SplashState;

import adsdk.AdNativeLoader;
import adsdk.AdSdkHolder;
import adsdk.AdSlotBuilder;
import adsdk.AdSlotType;

import screen.ScreenUtils;

import java.lang.ref.SoftReference;

public class CSJSplashActivity extends Activity {

    public FrameLayout splashContainer;
    public LinearLayout halfSizeLayout;
    public final String codeId = "YOUR_SPLASH_CODE_ID"; //开屏广告id
    /**
     * Set in onStop and never cleared here, so every resume after the first stop leaves for
     * MainActivity.
     */
    public boolean stopped;
    public lo adView;
    public  AdNativeLoader adLoader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.splashContainer = findViewById(R.id.splash_container);
        this.halfSizeLayout = findViewById(R.id.splash_half_size_layout);
        FrameLayout halfSizeContainer = this.findViewById(R.id.splash_container_half_size);
        // Created before the enabled check, so the loader exists even when no ad is requested. A
        // null result leads to jumpToMain below.
        adLoader = AdSdkHolder.getManager().createAdNative(this);
        boolean splashAdEnabled = AppConfig.splashAdEnabled;
        // The slot is built and loaded only when splash ads are enabled; otherwise no ad is
        // requested and the splash goes straight on to MainActivity.
        if(splashAdEnabled) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int barHeight = (int)ScreenUtils.getBarHeight(this);
            float density = this.getResources().getDisplayMetrics().density;
            // Screen width in dp, kept as a float. At 1080 px and density 2.5 this is 1080 / 2.5 +
            // 0.5 = 432.5. A density of zero or below is replaced by 1 so the division stays
            // defined.
            float widthDp = this.getResources().getDisplayMetrics().widthPixels / (density <= 0.0f ? 1.0f:density) + 0.5f;
            int widthPixels = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            float heightPixels = this.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
            // The bar height from ScreenUtils is added twice to the window height in pixels. With
            // 2000 px and a bar of 80 px this gives 2160.
            int height = (int)(ScreenUtils.getBarHeight(this) + heightPixels) + barHeight;
            float heightDensity = this.getResources().getDisplayMetrics().density;
            // Unlike the width, the dp height is truncated to a whole number before being stored
            // as a float: 2160 / 2.5 + 0.5 = 864.5 becomes 864.
            float heightDp = (int)(height / (!(heightDensity <= 0.0f) ? heightDensity:1.0f) + 0.5f);
            AdSlotBuilder slotBuilder = new AdSlotBuilder();
            slotBuilder.codeId = this.codeId;
            slotBuilder.adCount = 1;
            slotBuilder.supportDeepLink = true;
            slotBuilder.supportRenderControl = false;
            slotBuilder.autoPlay = false;
            // The image size is in pixels and the express size below is in dp; both come from the
            // values computed above.
            slotBuilder.imageWidth = widthPixels;
            slotBuilder.imageHeight = height;
            slotBuilder.expressWidth = widthDp;
            slotBuilder.expressHeight = heightDp;
            slotBuilder.mediaExtra = null;
            slotBuilder.userId = "defaultUser";
            slotBuilder.orientation = 2;
            slotBuilder.adLoadSeq = 0;
            slotBuilder.supportIconStyle = true;
            slotBuilder.primeRit = null;
            slotBuilder.adType = 0;
            slotBuilder.extraParam = null;
            slotBuilder.userData = null;
            slotBuilder.abTestId = null;
            slotBuilder.extInfo = null;

                slotBuilder.nativeAdType = 0;
                slotBuilder.bidAdm = null;
                slotBuilder.linkId = null;
                slotBuilder.loadType = AdSlotType.UNKNOWN;
                slotBuilder.rewardName = null;
                slotBuilder.rewardAmount = 0;


            // No load is attempted when the SDK manager returns no loader; the splash then goes
            // straight on to MainActivity.
            if(adLoader != null){
                adLoader.loadSplashAd(slotBuilder,
                        new MediaDecoder(this, new MainNavigationCallback(this), 9),
                        3500);
            } else {
                jumpToMain();
            }
        } else {
            jumpToMain();
        }
    }

    @Override
    public final void onResume() {
        // This runs before super.onResume. An activity that was stopped during the splash, for
        // example while the ad was showing, therefore moves on to MainActivity as soon as it
        // returns.
        if(this.stopped) this.jumpToMain();
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.stopped = true;
    }

    public final void jumpToMain() {
        // While SplashState blocks the jump, the activity stays open with its views untouched.
        // Only the next resume after a stop tries again.
        if(SplashState.getInstance().jumpBlocked) return;

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Clears the ad views from the container before the activity is finished.
        if(this.splashContainer != null) this.splashContainer.removeAllViews();
        this.finish();
    }

    /**
     * Builds a fresh toast from the application context on each call, so the toast does not depend
     * on the activity window.
     */
    public static void showToast(CSJSplashActivity activity, String msg) {
        // If the soft reference is already cleared, the message is only logged. A null msg shows
        // as "null".
        SoftReference<Toast> toastRef= new SoftReference<>(Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT));
        Toast toast = toastRef.get();
        if(toast != null) {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(String.valueOf(msg));
            toast.show();
        }
        else  Log.i("TToast", "toast msg: "+msg);
    }
}
