/*
 * Wraps an outline or link dictionary. setTarget writes a destination's object as Dest, can also
 * remove A, and flags the dictionary as modified.
 */
package app.pdf;

import app.dest.Destination;

/**
 * An outline or link entry dictionary.
 */
public final class OutlineNode {
    public final DictionaryObject dictionary;

    public OutlineNode(DictionaryObject dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * Points the entry at the destination.
     * @param dropAction whether an action of the entry is removed as well
     */
    public OutlineNode setTarget(Destination destination, boolean dropAction) {
        dictionary.put(PdfName.DEST, destination.object);
        if (dropAction) dictionary.remove(PdfName.ACTION);
        // The flag is set on every call, even when the same destination object was already stored.
        dictionary.setFlag(PdfObject.MODIFIED);
        return this;
    }
}
