/*
 * An object number in a document plus the object it points at. resolve can follow chains of
 * references. Ordering uses the number alone, so references from different documents with the same
 * number compare as equal.
 */
package app.pdf;

/**
 * An indirect reference: object number within a document. Ordered by number.
 */
public class PdfReference extends BaseObject implements Comparable<PdfReference> {
    public final int number;
    public final PdfDocument document;
    /** The object it refers to, null when unknown. */
    public PdfObject refersTo;

    public PdfReference(int number, PdfDocument document) {
        this.number = number;
        this.document = document;
    }

    /**
     * The object referred to; with direct, a chain of references is followed to its end.
     */
    public PdfObject resolve(boolean direct) {
        PdfObject target = refersTo;
        // With direct false, one step is taken and refersTo is returned even if it is another
        // reference. A null link ends the loop and gives null.
        while (direct && target instanceof PdfReference) {
            target = ((PdfReference) target).refersTo;
        }
        return target;
    }

    @Override
    public byte getType() {
        return INDIRECT_REFERENCE;
    }

    @Override
    public BaseObject newInstance() {
        // A copy made this way keeps the same number and the same source document.
        return new PdfReference(number, document);
    }

    @Override
    public int compareTo(PdfReference other) {
        return Integer.compare(number, other.number);
    }
}
