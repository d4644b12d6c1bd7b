/*
 * A PDF dictionary over an insertion-ordered map. get can follow references, and the typed getters
 * return null for a missing value or one of another type. copyContent copies the entries a filter
 * allows into the target document.
 */
package app.pdf;

import app.copy.CopyFilter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A PDF dictionary: name keys to object values, in insertion order.
 */
public class PdfDictionary extends BaseObject {
    /**
     * Keys match by PdfName.equals, which compares the text. Separate PdfName instances with the
     * same text therefore address the same entry.
     */
    public final LinkedHashMap<PdfName, PdfObject> entries = new LinkedHashMap<>();

    @Override
    public byte getType() {
        return DICTIONARY;
    }

    /**
     * The value of the key; with direct, a reference is resolved.
     */
    public PdfObject get(PdfName key, boolean direct) {
        final PdfObject value = entries.get(key);
        // With direct, references are followed through chains by resolve. A missing key and a
        // reference with no target both give null.
        return direct && value instanceof PdfReference ? ((PdfReference) value).resolve(true) : value;
    }

    /** Sets the value and returns the one it replaced. */
    public PdfObject put(PdfName key, PdfObject value) {
        // Replacing an existing key keeps its place in the order; a new key goes to the end.
        return entries.put(key, value);
    }

    public PdfObject remove(PdfName key) {
        return entries.remove(key);
    }

    public boolean containsKey(PdfName key) {
        return entries.containsKey(key);
    }

    /** The value as an array, or null when missing or not an array. */
    public PdfArray getArray(PdfName key) {
        final PdfObject value = get(key, true);
        return value != null && value.getType() == ARRAY ? (PdfArray) value : null;
    }

    /** The value as a dictionary (not a stream), or null. */
    public PdfDictionary getDictionary(PdfName key) {
        final PdfObject value = get(key, true);
        // This is an exact type check, so a StreamObject, which reports STREAM, is not returned.
        return value != null && value.getType() == DICTIONARY ? (PdfDictionary) value : null;
    }

    /** The value as a string, or null. */
    public PdfString getString(PdfName key) {
        final PdfObject value = get(key, true);
        return value != null && value.getType() == STRING ? (PdfString) value : null;
    }

    /** Same as {@link #getString(PdfName)}. */
    public PdfString getStringItem(PdfName key) {
        return getString(key);
    }

    /** The value as a name, or null. */
    public PdfName getNameItem(PdfName key) {
        final PdfObject value = get(key, true);
        return value != null && value.getType() == NAME ? (PdfName) value : null;
    }

    @Override
    public BaseObject newInstance() {
        // The new instance is a DictionaryObject, the subclass that offers copyExcluding.
        return new DictionaryObject();
    }

    @Override
    public void copyContent(BaseObject from, PdfDocument document, CopyFilter filter) {
        super.copyContent(from, document, filter);
        for (final Map.Entry<PdfName, PdfObject> entry : ((PdfDictionary) from).entries.entrySet()) {
            // A null filter copies every entry. Otherwise the filter is shown this copy as the
            // parent, along with the key and the source value.
            if (filter == null || filter.shouldCopy(this, entry.getKey(), entry.getValue())) {
                // Values are copied with allowDuplicating false and the same filter, so nested
                // values are filtered the same way. The copy keeps the source's key order.
                entries.put(entry.getKey(), ((BaseObject) entry.getValue()).copyWithOwner(document, false, filter));
            }
        }
    }
}
