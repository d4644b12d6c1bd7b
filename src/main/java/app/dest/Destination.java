package app.dest;

import app.pdf.BaseObject;

/**
 * A destination in a document: a page position or a named destination.
 */
public final class Destination {
    public final BaseObject object;

    private Destination(BaseObject object) {
        this.object = object;
    }

    public static Destination of(BaseObject object) {
        return new Destination(object);
    }
}
