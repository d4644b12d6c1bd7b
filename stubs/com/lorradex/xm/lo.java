// Stand-in for the ad SDK (Pangle/CSJ): a loaded splash ad. Its view is a plain placeholder that
// says it is an ad; it closes by itself after its display time.
package com.lorradex.xm;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.AdDownloadListener;
import app.ads.SplashAdListener;
import app.ads.SplashCardListener;

/**
 * A loaded splash ad. showSplashView puts its placeholder view into a container, reports the
 * show, and reports the close with type 2 after SHOW_TIME_MS. Removing the view or destroying
 * the mediation manager before then cancels the close.
 */
public class lo {
    public static final int SHOW_TIME_MS = 5000;
    public static final String AD_TEXT = "广告 · Ad";

    public final TextView splashView;
    public SplashAdListener splashAdListener;
    public final MediationManager mediationManager = new MediationManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            if (splashAdListener != null) {
                splashAdListener.onShow();
            }
        }
    };
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            if (splashAdListener != null) {
                splashAdListener.onResult(2);
            }
        }
    };

    public lo(Context context) {
        splashView = new TextView(context);
        splashView.setText(AD_TEXT);
        splashView.setTextSize(32);
        splashView.setGravity(Gravity.CENTER);
        splashView.setBackgroundColor(Color.LTGRAY);
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashAdListener != null) {
                    splashAdListener.onDismiss();
                }
            }
        });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                cancel();
            }
        });
    }

    /** 3 is a landing page; 4 would be an app download. */
    public int getInteractionType() {
        return 3;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.splashAdListener = listener;
    }

    /** The placeholder starts no download. */
    public void setDownloadListener(AdDownloadListener listener) {
    }

    /** The placeholder shows no splash card. */
    public void setSplashCardListener(SplashCardListener listener) {
    }

    public View getSplashView() {
        return splashView;
    }

    /** Shows the ad in the container and starts its display time. */
    public void showSplashView(ViewGroup container) {
        if (splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(showTask);
        handler.postDelayed(closeTask, SHOW_TIME_MS);
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    void cancel() {
        handler.removeCallbacks(showTask);
        handler.removeCallbacks(closeTask);
    }

    /** Manages the mediated ad behind this splash. */
    public class MediationManager {
        /** Releases the ad; a pending close is not reported any more. */
        public void destroy() {
            cancel();
        }
    }
}
