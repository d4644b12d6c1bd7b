package app.animation;

import app.common.NoOp;

import app.net.AnimationSpec;

import app.step.WrappedStep;

import app.transition.ZoomInAnimationFactory;

/**
 * Wraps the steps of a factory and keeps one step for a first resource and one for a later one;
 * a resource from the memory cache gets the shared empty step.
 */
public final class AnimationCache implements AnimationFactory {

    public Object firstResourceStep;
    public Object laterResourceStep;
    public final Object factory;
    public final int duration;

    /**
     * Creates a new animation cache.
     * @param duration the duration passed to every cached step
     * @param factory a factory of animations
     */
    public AnimationCache(int duration, final Object factory) {
        this.factory = factory;
        this.duration = duration;
    }

    /**
     * Creates a new animation cache with the default factory.
     */
    public AnimationCache() {
        // The default wraps a zoom-in factory; 300 is both the duration passed to cached steps and
        // the spec's duration.
        this(300, new ZoomInAnimationFactory(7, new AnimationSpec(300, 1)));
    }

    @Override
    public AnimationStep create(final boolean isFromMemoryCache, final boolean isFirstResource) {
        // Resources from the memory cache always get the shared empty step and never touch either
        // cached step.
        if (isFromMemoryCache) {
            return NoOp.NONE;
        }

        if (isFirstResource) {
            // Built on first request and reused afterwards; factory must be a
            // ZoomInAnimationFactory or the cast throws.
            if (firstResourceStep == null) {
                firstResourceStep = new WrappedStep(duration, ((ZoomInAnimationFactory) factory).create(false, true));
            }
            return (WrappedStep) firstResourceStep;
        }

        if (laterResourceStep == null) {
            laterResourceStep = new WrappedStep(duration, ((ZoomInAnimationFactory) factory).create(false, false));
        }
        return (WrappedStep) laterResourceStep;

    }
}
