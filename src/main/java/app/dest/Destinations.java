package app.dest;

import app.pdf.BaseObject;

/**
 * A destination in a document: a page position or a named destination.
 */
public final class Destinations {
    public final BaseObject object;

    private Destinations(BaseObject object) {
        this.object = object;
    }

    public static Destinations of(BaseObject object) {
        return new Destinations(object);
    }
}
