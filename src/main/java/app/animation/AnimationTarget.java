package app.animation;

/**
 * Something an animation step can be applied to.
 */
public interface AnimationTarget {
}
