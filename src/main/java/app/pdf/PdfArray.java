/*
 * A PDF array kept as a list. The typed getters follow references and return null on a type
 * mismatch, and copyContent copies each item into the target document.
 */
package app.pdf;

import app.copy.CopyFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A PDF array.
 */
public class PdfArray extends BaseObject implements Iterable<PdfObject> {
    /**
     * Items are held as stored, references included. Only the getters that take direct (and the
     * typed getters) resolve references; iteration and removeAt see raw items.
     */
    public final ArrayList<PdfObject> items;

    public PdfArray() {
        items = new ArrayList<>();
    }

    public PdfArray(List<PdfObject> items) {
        // The list is copied, so later changes to the caller's list do not reach this array.
        this.items = new ArrayList<>(items);
    }

    @Override
    public byte getType() {
        return ARRAY;
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * The item at the index; with direct, a reference is resolved.
     */
    public PdfObject get(int index, boolean direct) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException. A reference with no target
        // resolves to null.
        final PdfObject value = items.get(index);
        return direct && value instanceof PdfReference ? ((PdfReference) value).resolve(true) : value;
    }

    /** The item as a dictionary (not a stream), or null. */
    public PdfDictionary getDictionary(int index) {
        final PdfObject value = get(index, true);
        // The type must be exactly DICTIONARY. A StreamObject reports STREAM, so it gives null
        // here even though it extends PdfDictionary.
        return value != null && value.getType() == DICTIONARY ? (PdfDictionary) value : null;
    }

    /** The item as an array, or null. */
    public PdfArray getArray(int index) {
        final PdfObject value = get(index, true);
        return value != null && value.getType() == ARRAY ? (PdfArray) value : null;
    }

    public void append(PdfObject value) {
        items.add(value);
    }

    public void removeAt(int index) {
        items.remove(index);
    }

    @Override
    public Iterator<PdfObject> iterator() {
        return items.iterator();
    }

    @Override
    public BaseObject newInstance() {
        return new ArrayObject();
    }

    @Override
    public void copyContent(BaseObject from, PdfDocument document, CopyFilter filter) {
        super.copyContent(from, document, filter);
        // Each item is cast to BaseObject and copied with allowDuplicating false and the same
        // filter, in source order.
        for (final PdfObject item : ((PdfArray) from).items) {
            items.add(((BaseObject) item).copyWithOwner(document, false, filter));
        }
    }
}
