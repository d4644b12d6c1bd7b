package app.pdf;

import app.copy.CopyFilter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A PDF dictionary: name keys to object values, in insertion order.
 */
public class PdfDictionary extends BaseObject {
    public final LinkedHashMap<RequestBody, PdfObject> entries = new LinkedHashMap<>();

    @Override
    public byte getType() {
        return DICTIONARY;
    }

    /**
     * The value of the key; with direct, a reference is resolved.
     */
    public PdfObject get(RequestBody key, boolean direct) {
        final PdfObject value = entries.get(key);
        return direct && value instanceof PdfReference ? ((PdfReference) value).resolve(true) : value;
    }

    /** Sets the value and returns the one it replaced. */
    public PdfObject put(RequestBody key, PdfObject value) {
        return entries.put(key, value);
    }

    public PdfObject remove(RequestBody key) {
        return entries.remove(key);
    }

    public boolean containsKey(RequestBody key) {
        return entries.containsKey(key);
    }

    /** The value as an array, or null when missing or not an array. */
    public PdfArray getArray(RequestBody key) {
        final PdfObject value = get(key, true);
        return value != null && value.getType() == ARRAY ? (PdfArray) value : null;
    }

    /** The value as a dictionary (not a stream), or null. */
    public PdfDictionary getDictionary(RequestBody key) {
        final PdfObject value = get(key, true);
        return value != null && value.getType() == DICTIONARY ? (PdfDictionary) value : null;
    }

    /** The value as a string, or null. */
    public PdfString getString(RequestBody key) {
        final PdfObject value = get(key, true);
        return value != null && value.getType() == STRING ? (PdfString) value : null;
    }

    /** Same as {@link #getString(RequestBody)}. */
    public PdfString getStringItem(RequestBody key) {
        return getString(key);
    }

    /** The value as a name, or null. */
    public RequestBody getNameItem(RequestBody key) {
        final PdfObject value = get(key, true);
        return value != null && value.getType() == NAME ? (RequestBody) value : null;
    }

    @Override
    public BaseObject newInstance() {
        return new DictionaryObject();
    }

    @Override
    public void copyContent(BaseObject from, PdfDocument document, CopyFilter filter) {
        super.copyContent(from, document, filter);
        for (final Map.Entry<RequestBody, PdfObject> entry : ((PdfDictionary) from).entries.entrySet()) {
            if (filter == null || filter.shouldCopy(this, entry.getKey(), entry.getValue())) {
                entries.put(entry.getKey(), ((BaseObject) entry.getValue()).copyWithOwner(document, false, filter));
            }
        }
    }
}
