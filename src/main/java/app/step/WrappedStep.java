package app.step;

import app.animation.AnimationStep;
import app.animation.AnimationTarget;

/**
 * Runs a wrapped step; duration is the time given to the whole change.
 */
public final class WrappedStep implements AnimationStep {
    public final int duration;
    public final AnimationStep inner;

    public WrappedStep(int duration, AnimationStep inner) {
        this.duration = duration;
        this.inner = inner;
    }

    @Override
    public boolean apply(Object resource, AnimationTarget baseView) {
        return inner.apply(resource, baseView);
    }
}
