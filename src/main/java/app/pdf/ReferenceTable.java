/*
 * Maps object numbers to references and tracks the highest number added. Callers that hand out new
 * numbers advance lastNumber themselves.
 */
package app.pdf;

import java.util.HashMap;

/**
 * The cross-reference table: references of a document by object number.
 */
public final class ReferenceTable {
    /** The last object number handed out. */
    public int lastNumber;
    /** The highest number of a registered reference. */
    public int highestNumber;
    public final HashMap<Integer, PdfReference> references = new HashMap<>();

    public void add(PdfReference reference) {
        // A second reference with the same number replaces the first one.
        references.put(reference.number, reference);
        // highestNumber only grows. For example, adding 7 and then 3 leaves it at 7.
        highestNumber = Math.max(highestNumber, reference.number);
    }

    /** The reference with the number, or null. */
    public PdfReference get(int number) {
        return references.get(number);
    }
}
