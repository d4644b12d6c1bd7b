/*
 * Creates one animation step per load for a view target. create decides whether a load animates at
 * all. The returned step scales the view from half size to full size, for spec.duration
 * milliseconds.
 */
package app.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.animation.AnimationFactory;
import app.animation.AnimationStep;
import app.animation.AnimationTarget;
import app.common.NoOp;
import app.net.AnimationSpec;
import app.widget.ViewTarget;

/**
 * Builds a step that zooms the target view in from half size, for the spec's duration. Resources
 * from memory or not the first get no animation.
 */
public final class ZoomInAnimationFactory implements AnimationFactory {
    public final AnimationSpec spec;

    public ZoomInAnimationFactory(int kind, AnimationSpec spec) {
        this.spec = spec;
    }

    @Override
    public AnimationStep create(boolean isFromMemoryCache, boolean isFirstResource) {
        if (isFromMemoryCache || !isFirstResource) {
            return NoOp.NONE;
        }
        return new AnimationStep() {
            @Override
            public boolean apply(Object resource, AnimationTarget baseView) {
                // The cast assumes the target is a ViewTarget; any other AnimationTarget throws
                // ClassCastException here.
                View view = ((ViewTarget) baseView).view;
                if (view == null) {
                    return false;
                }
                // Clearing first cancels any animation still running from an earlier load, so the
                // two never overlap on the view.
                view.clearAnimation();
                // A pivot of 0.5 relative to itself scales about the view's centre, from 50% to
                // 100% on both axes.
                Animation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(spec.duration);
                view.startAnimation(animation);
                // Both branches return false, so the result never depends on whether the animation
                // started.
                return false;
            }
        };
    }
}
