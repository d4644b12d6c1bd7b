package app.animation;

/**
 * A single animation step applied to a target.
 */
public
interface AnimationStep {

    /**
     * Applies the step to the target.
     * @param resource the current resource
     * @param baseView the target to animate
     */
    boolean apply(Object resource, AnimationTarget baseView);
}
