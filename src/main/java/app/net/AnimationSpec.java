package app.net;

/**
 * Duration in milliseconds of an animation.
 */
public class AnimationSpec {
    public final int duration;

    public AnimationSpec(int duration, int kind) {
        this.duration = duration;
    }
}
