/*
 * The base of all PDF objects. It combines a type code from getType, a flag bit set built up by
 * setFlag, and an optional indirect reference that bind creates and links in both directions.
 */
package app.pdf;

/**
 * A PDF object: dictionary, array, name, number, string, stream or indirect reference.
 */
public abstract class PdfObject {
    public static final byte ARRAY = 1;
    public static final byte DICTIONARY = 3;
    public static final byte INDIRECT_REFERENCE = 5;
    public static final byte NAME = 6;
    public static final byte NUMBER = 8;
    public static final byte STREAM = 9;
    public static final byte STRING = 10;

    /** Flag: written out. */
    public static final short FLUSHED = 1;
    /** Flag: changed since it was read. */
    public static final short MODIFIED = 8;
    /** Flag: its content must not be released. */
    public static final short FORBID_RELEASE = 128;

    /** The indirect reference of this object, null for a direct object. */
    public PdfReference ref;
    public short flags;

    /** One of the type constants above. */
    public abstract byte getType();

    public boolean isReference() {
        // This asks whether the object is itself a reference. isIndirect asks whether it has one.
        return getType() == INDIRECT_REFERENCE;
    }

    public boolean isIndirect() {
        return ref != null;
    }

    public boolean isDirect() {
        return ref == null;
    }

    public void setFlag(short flag) {
        // OR keeps earlier bits. For example, MODIFIED (8) followed by FLUSHED (1) leaves flags at
        // 9.
        flags |= flag;
    }

    /**
     * Makes this object indirect in the document under the reference, or under the document's next
     * object number when reference is null. An object that is already indirect is left as it is.
     */
    public PdfObject bind(PdfDocument document, PdfReference reference) {
        // A null document or an existing ref makes bind do nothing, so the first binding always
        // stays.
        if (document == null || ref != null) return this;
        if (reference == null) {
            // The pre-increment means that with lastNumber at 4, the new reference gets number 5
            // and lastNumber becomes 5.
            reference = new Reference(++document.referenceTable.lastNumber, document);
            document.referenceTable.add(reference);
        }
        ref = reference;
        // The reference points back at this object, so resolve on it returns this object.
        reference.refersTo = this;
        return this;
    }

    /**
     * Marks the object (and its reference) as written out.
     */
    public void flush() {
        setFlag(FLUSHED);
        // The reference is flagged as well, so the object and its reference both show as written.
        if (ref != null) ref.setFlag(FLUSHED);
    }
}
