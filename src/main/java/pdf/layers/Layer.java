package pdf.layers;

import app.net.PdfObjectWrapper;
import app.pdf.PdfDictionary;
import app.pdf.PdfDocument;
import app.pdf.PdfName;

import java.util.ArrayList;

/**
 * A node of the layer tree. A layer either wraps a single optional content group or is a titled node that only groups other layers.
 *
 */
public final class Layer extends PdfObjectWrapper {


    public boolean visible = true, locked = false;
    /**
     * The child layers
     */
    public ArrayList children;
    public Layer parent;
    public boolean listed = true;
    public String title;

    /**
     * Creates a <code>Layer</code> object wrapping the specified <code>Dictionary</code> object.
     *
     * @param base the <code>Dictionary</code> object to wrap
     */
    public Layer(PdfDictionary base) {
        super(base);
        setForbidRelease();
        PdfObjectWrapper.ensureIndirect(base);
    }

    /**
     * Creates a <code>Layer</code> with a new optional content group dictionary in the specified document.
     *
     * @param document the document the layer belongs to
     */
    public Layer(final PdfDocument document) {
        // Starts with a fresh dictionary whose Type is OCG. parseOrder uses this for titled nodes,
        // which hold no group of their own.
        super(new PdfDictionary());
        setDocument(document);

        ((PdfDictionary) base).put(PdfName.Type, PdfName.OCG);
    }

    /**
     * Makes this layer the parent of childLayer. A layer may have only one parent: a child that
     * already has one makes this throw, so a group placed under two parents in the order fails
     * here.
     */
    public void addChild(final Layer childLayer) {
        if ((childLayer.parent != null)) throw new IllegalArgumentException("Illegal argument: childLayer");

        childLayer.parent = this;

        // The list is created on the first child, so null means the layer has no children.
        if (children == null) children = new ArrayList();

        children.add(childLayer);
    }

    /**
     * Always true, so this wrapper is always treated as changed.
     */
    @Override
    public boolean isModified() {
        return true;
    }
}
