package app.outline;

import app.net.Holder;

/**
 * An outline entry handed to the copy steps; value is its destination object.
 */
public class OutlineEntry extends Holder {
    public OutlineEntry(Object destination) {
        super(destination);
    }
}
