package app.common;

import app.animation.AnimationStep;
import app.animation.AnimationTarget;
import app.copy.CopyFilter;
import app.pdf.PdfDictionary;
import app.pdf.PdfObject;
import app.pdf.PdfName;

/**
 * The do-nothing item: as an animation step it does not animate, as a copy filter it keeps every
 * entry.
 */
public final class NoOp implements AnimationStep, CopyFilter {
    /** No animation. */
    public static final NoOp NONE = new NoOp();
    /** Copies everything. */
    public static final NoOp DEFAULT = new NoOp();

    private NoOp() {
    }

    @Override
    public boolean apply(Object resource, AnimationTarget baseView) {
        return false;
    }

    @Override
    public boolean shouldCopy(PdfDictionary parent, PdfName key, PdfObject value) {
        return true;
    }
}
