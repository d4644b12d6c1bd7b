package app.pdf;

import app.copy.CopyFilter;

/**
 * A PDF name such as /Type; used as dictionary key and as value.
 */
public final class RequestBody extends PrimitiveObject {
    public static final RequestBody Type = new RequestBody("Type");
    public static final RequestBody TYPE = Type;
    public static final RequestBody OCGs = new RequestBody("OCGs");
    public static final RequestBody D = new RequestBody("D");
    public static final RequestBody OFF = new RequestBody("OFF");
    public static final RequestBody Locked = new RequestBody("Locked");
    public static final RequestBody Order = new RequestBody("Order");
    public static final RequestBody Usage = new RequestBody("Usage");
    public static final RequestBody AS = new RequestBody("AS");
    public static final RequestBody Event = new RequestBody("Event");
    public static final RequestBody Category = new RequestBody("Category");
    public static final RequestBody RadioButtonGroup = new RequestBody("RBGroups");
    public static final RequestBody Name = new RequestBody("Name");
    public static final RequestBody Configs = new RequestBody("Configs");
    public static final RequestBody View = new RequestBody("View");
    public static final RequestBody Zoom = new RequestBody("Zoom");
    public static final RequestBody Print = new RequestBody("Print");
    public static final RequestBody Export = new RequestBody("Export");
    public static final RequestBody OCProperties = new RequestBody("OCProperties");
    public static final RequestBody OCG = new RequestBody("OCG");
    public static final RequestBody OUTLINES = new RequestBody("Outlines");
    public static final RequestBody STREAM_TYPE = new RequestBody("ObjStm");
    public static final RequestBody COUNT = new RequestBody("N");
    public static final RequestBody FIRST = new RequestBody("First");
    public static final RequestBody ACTION = new RequestBody("A");
    public static final RequestBody DEST = new RequestBody("Dest");
    public static final RequestBody SUBTYPE = new RequestBody("S");
    public static final RequestBody URI_ACTION = new RequestBody("URI");
    public static final RequestBody URI = new RequestBody("URI");

    public String name;

    public RequestBody(String name) {
        this.name = name;
    }

    @Override
    public byte getType() {
        return NAME;
    }

    @Override
    public BaseObject newInstance() {
        return new RequestBody(null);
    }

    @Override
    public void copyContent(BaseObject from, PdfDocument document, CopyFilter filter) {
        super.copyContent(from, document, filter);
        name = ((RequestBody) from).name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RequestBody && java.util.Objects.equals(name, ((RequestBody) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return "/" + name;
    }
}
