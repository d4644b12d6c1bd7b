package app.animation;

import app.common.NoOp;

import app.net.AnimationSpec;

import app.step.WrappedStep;

import app.transition.ZoomInAnimationFactory;

/**
 * Wraps the steps of a factory and keeps one step for each value of the
 * second flag; when the first flag is set, the shared empty step is returned.
 */
public final class AnimationCache implements AnimationFactory {

    public Object shownCache;
    public Object hiddenCache;
    public final Object factory;
    public final int cacheSize;

    /**
     * Creates a new animation cache.
     * @param cacheSize the value passed to every cached step
     * @param factory a factory of animations
     */
    public AnimationCache(int cacheSize, final Object factory) {
        this.factory = factory;
        this.cacheSize = cacheSize;
    }

    /**
     * Creates a new animation cache with the default factory.
     */
    public AnimationCache() {
        // The default wraps a zoom-in factory; 300 is both the value passed to cached steps and
        // the spec's first argument.
        this(300, new ZoomInAnimationFactory(7, new AnimationSpec(300, 1)));
    }

    @Override
    public AnimationStep create(final boolean repeating, final boolean shown) {
        // Repeating requests always get the shared empty step and never touch either cache.
        if (repeating) {
            return NoOp.NONE;
        }

        if (shown) {
            // Built on first request and reused afterwards; factory must be a
            // ZoomInAnimationFactory or the cast throws.
            if (shownCache == null) {
                shownCache = new WrappedStep(cacheSize, ((ZoomInAnimationFactory) factory).create(false, true));
            }
            return (WrappedStep) shownCache;
        }

        if (hiddenCache == null) {
            hiddenCache = new WrappedStep(cacheSize, ((ZoomInAnimationFactory) factory).create(false, false));
        }
        return (WrappedStep) hiddenCache;

    }
}
