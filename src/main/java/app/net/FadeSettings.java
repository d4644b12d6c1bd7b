package app.net;

/**
 * The settings of a fade-in.
 */
public class FadeSettings extends AnimationSpec {
    public FadeSettings(int duration) {
        super(duration, 0);
    }
}
