package app.animation;

/**
 * A factory creating animation steps.
 */
public
interface AnimationFactory {

    /**
     * Creates the animation step for the given flags.
     * @return the animation step
     */
    AnimationStep create(boolean isFromMemoryCache, boolean isFirstResource);
}
