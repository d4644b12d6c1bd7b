/*
 * A PDF name held as text, with shared constants for the keys and values used by copying and layer
 * code. Equality and hash go by the text, so any instance with the same text works as a map key.
 * toString gives the slash form.
 */
package app.pdf;

import app.copy.CopyFilter;

/**
 * A PDF name such as /Type; used as dictionary key and as value.
 */
public final class PdfName extends PrimitiveObject {
    public static final PdfName Type = new PdfName("Type");
    /**
     * TYPE is the same instance as Type, so the two are interchangeable.
     */
    public static final PdfName TYPE = Type;
    public static final PdfName OCGs = new PdfName("OCGs");
    public static final PdfName D = new PdfName("D");
    public static final PdfName OFF = new PdfName("OFF");
    public static final PdfName Locked = new PdfName("Locked");
    public static final PdfName Order = new PdfName("Order");
    public static final PdfName Usage = new PdfName("Usage");
    public static final PdfName AS = new PdfName("AS");
    public static final PdfName Event = new PdfName("Event");
    public static final PdfName Category = new PdfName("Category");
    /**
     * The field name differs from the written text: this name writes as /RBGroups.
     */
    public static final PdfName RadioButtonGroup = new PdfName("RBGroups");
    public static final PdfName Name = new PdfName("Name");
    public static final PdfName Configs = new PdfName("Configs");
    public static final PdfName View = new PdfName("View");
    public static final PdfName Zoom = new PdfName("Zoom");
    public static final PdfName Print = new PdfName("Print");
    public static final PdfName Export = new PdfName("Export");
    public static final PdfName OCProperties = new PdfName("OCProperties");
    public static final PdfName OCG = new PdfName("OCG");
    public static final PdfName OUTLINES = new PdfName("Outlines");
    public static final PdfName STREAM_TYPE = new PdfName("ObjStm");
    /**
     * COUNT writes as /N and ACTION as /A, so field names do not give the PDF key.
     */
    public static final PdfName COUNT = new PdfName("N");
    public static final PdfName FIRST = new PdfName("First");
    public static final PdfName ACTION = new PdfName("A");
    public static final PdfName DEST = new PdfName("Dest");
    /**
     * SUBTYPE writes as /S.
     */
    public static final PdfName SUBTYPE = new PdfName("S");
    public static final PdfName URI_ACTION = new PdfName("URI");
    /**
     * URI_ACTION and URI are separate instances with the same text, so they are equal and hash
     * alike.
     */
    public static final PdfName URI = new PdfName("URI");

    /**
     * name is mutable and feeds hashCode. Changing it while the name is a map key leaves that
     * entry unreachable.
     */
    public String name;

    public PdfName(String name) {
        this.name = name;
    }

    @Override
    public byte getType() {
        return NAME;
    }

    @Override
    public BaseObject newInstance() {
        // An empty name that copyContent fills in.
        return new PdfName(null);
    }

    @Override
    public void copyContent(BaseObject from, PdfDocument document, CopyFilter filter) {
        super.copyContent(from, document, filter);
        name = ((PdfName) from).name;
    }

    @Override
    public boolean equals(Object o) {
        // Two names whose text is null count as equal.
        return o instanceof PdfName && java.util.Objects.equals(name, ((PdfName) o).name);
    }

    @Override
    public int hashCode() {
        // A null text hashes to 0, which agrees with equals treating two nulls as equal.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        // Type prints as /Type, and a null text prints as /null.
        return "/" + name;
    }
}
