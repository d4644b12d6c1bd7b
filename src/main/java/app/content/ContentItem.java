package app.content;

import app.animation.AnimationStep;
import app.animation.AnimationTarget;

/**
 * The empty animation step: it changes nothing.
 */
public final class ContentItem implements AnimationStep {
    public static final ContentItem NONE = new ContentItem();

    @Override
    public boolean apply(Object resource, AnimationTarget baseView) {
        return false;
    }
}
