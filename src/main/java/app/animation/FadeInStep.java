/*
 * Fades the target's view from fully transparent to opaque over the duration in config, clearing
 * any animation already running on that view first.
 */
package app.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.net.AnimationSpec;

import app.widget.ViewTarget;

/**
 * An animation that fades the target view in.
 */
public final class FadeInStep implements AnimationStep {

    public final AnimationSpec config;

    public FadeInStep(final AnimationSpec config) {
        this.config = config;
    }

    @Override
    public boolean apply(final Object resource, final AnimationTarget baseView) {
        View view = ((ViewTarget) baseView).view;
        if (view == null) {
            return false;
        }
        view.clearAnimation();
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(config.duration);
        view.startAnimation(animation);
        // Returns false both when the target has no view and after the fade starts, so the result
        // does not tell the two cases apart.
        return false;
    }
}
