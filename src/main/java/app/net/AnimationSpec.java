package app.net;

/**
 * Duration in milliseconds and kind of an animation.
 */
public class AnimationSpec {
    public final int duration;
    public final int kind;

    public AnimationSpec(int duration, int kind) {
        this.duration = duration;
        this.kind = kind;
    }
}
