/*
 * Passes every apply call unchanged to the step it was built with and returns that step's result,
 * so it behaves exactly like that step.
 */
package app.step;

import app.animation.AnimationStep;
import app.animation.AnimationTarget;

/**
 * Runs a wrapped step.
 */
public final class WrappedStep implements AnimationStep {
    public final AnimationStep inner;

    public WrappedStep(int duration, AnimationStep inner) {
        this.inner = inner;
    }

    @Override
    public boolean apply(Object resource, AnimationTarget baseView) {
        return inner.apply(resource, baseView);
    }
}
