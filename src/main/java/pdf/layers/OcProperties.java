/*
 * Wraps the optional content properties dictionary and keeps its groups as a list of Layer
 * objects. The constructor reads OCGs into layers keyed by reference and marks hidden and locked
 * ones from the default configuration D. It then builds the tree from D's Order array through
 * parseOrder and appends the groups Order never names. buildConfig, run by flush, writes the list
 * back as a new OCGs array and a fresh D with a new unique name, Order, OFF, Locked and usage
 * applications. When normalize is set, it then drops unknown groups from the carried-over radio
 * button groups.
 */
package pdf.layers;

import app.net.PdfObjectWrapper;
import app.pdf.PdfArray;
import app.pdf.PdfDictionary;
import app.pdf.PdfDocument;
import app.pdf.PdfObject;
import app.pdf.PdfReference;
import app.pdf.PdfString;
import app.pdf.PdfName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import keys.Strings;

/**
 * The OC (Optional Content) properties of the document catalog. Provides access to the layer tree.
 *
 */
public final class OcProperties extends PdfObjectWrapper {


    /**
     * The layers of the tree
     */
    public final ArrayList layers = new ArrayList();

    /**
     * Creates a <code>OcProperties</code> object wrapping the specified <code>Dictionary</code> object.
     *
     * @param base the <code>Dictionary</code> object to wrap
     */
    public OcProperties(final PdfDictionary base) {
        super(base);
        // The constructor and parseOrder read ref.document of base, so base needs a reference.
        PdfObjectWrapper.ensureIndirect(base);

        final PdfArray ocgs = ((PdfDictionary) this.base).getArray(PdfName.OCGs);
        // Without groups the constructor stops here, leaving layers empty and D unread even if it
        // has Order entries.
        if ((ocgs == null) || ocgs.isEmpty()) {
            return;
        }

        // Read the layers of all optional content groups
        final TreeMap layersByRef = new TreeMap();
        // layersByRef is a TreeMap, so the unlisted groups appended at the end follow key order
        // rather than OCGs order, and a reference listed twice keeps only its last Layer.
        for (int i = 0; i < ocgs.size(); ++i) {
            final PdfDictionary group = ocgs.getDictionary(i);
            group.bind(((PdfDictionary) this.base).ref.document, null);
            final Layer layer = new Layer(group);
            // listed stays false until parseOrder finds the group in Order, which decides whether
            // it is appended at the end.
            layer.listed = false;
            layersByRef.put(((PdfDictionary) layer.base).ref, layer);
        }

        // Read the default configuration
        final PdfDictionary defaultConfig = ((PdfDictionary) this.base).getDictionary(PdfName.D);
        // With D missing or empty, every group stays visible, unlocked and unlisted.
        if ((defaultConfig != null) && !defaultConfig.entries.isEmpty()) {
            // Hidden groups
            PdfArray array = defaultConfig.getArray(PdfName.OFF);
            if (array != null) {
                for (int i = 0; i < array.size(); ++i) {
                    // An entry is looked up by its own reference when it is one, otherwise by the
                    // reference of the object that holds it. An entry that names no group of OCGs,
                    // or a direct one without a reference, is skipped, as parseOrder skips it.
                    final PdfObject ref = array.get(i, false);
                    final PdfReference key = ref.isReference() ? (PdfReference) ref : ref.ref;
                    final Layer layer = key != null ? (Layer) layersByRef.get(key) : null;
                    if (layer != null) layer.visible = false;
                }
            }
            // Locked groups
            array = defaultConfig.getArray(PdfName.Locked);
            if (array != null) {
                for (int i = 0; i < array.size(); ++i) {
                    final PdfObject ref = array.get(i, false);
                    final PdfReference key = ref.isReference() ? (PdfReference) ref : ref.ref;
                    final Layer layer = key != null ? (Layer) layersByRef.get(key) : null;
                    if (layer != null) layer.locked = true;
                }
            }

            // Build layer tree structure
            array = defaultConfig.getArray(PdfName.Order);
            if ((array != null) && !array.isEmpty()) parseOrder(null, array, layersByRef);

        }

        // Put unlisted group inside layer tree list
        final Iterator it = layersByRef.values().iterator();
        // Layers found in Order come first in layers, in Order sequence, followed by the groups
        // Order never named.
        while (it.hasNext()) {
            final Layer layer = (Layer) it.next();
            if (layer.listed) continue;
            layers.add(layer);
        }
    }

    /**
     * Writes the Order entries of a layer and its listed descendants, the inverse of parseOrder: a
     * group gives its reference followed by an array of its children, and a titled layer gives an
     * array that starts with its title. For example, group A with children B and C appends A, [B,
     * C], and title T with child B appends [T, B]. Unlisted layers write nothing.
     */
    public static void writeOrder(final PdfArray order, final Layer layer) {
        if (!layer.listed) return;

        if ((layer.title == null)) order.append(((PdfDictionary) layer.base).ref);

        List children;
        if (layer.children != null) children = new ArrayList(layer.children);
        else children = null;

        // A titled layer with no children writes nothing at all, as its title only goes into
        // childOrder.
        if ((children == null)) return;

        final PdfArray childOrder = new PdfArray();
        if (layer.title != null) childOrder.append(new PdfString(layer.title, "UnicodeBig"));

        final Iterator it = children.iterator();
        while (it.hasNext()) writeOrder(childOrder, (Layer) it.next());

        // A group whose children all write nothing adds no empty array, while a titled layer with
        // a child list always adds at least [title].
        if (childOrder.size() > 0) order.append(childOrder);
    }

    @Override
    public boolean isModified() {
        return true;
    }

    @Override
    public void flush() {
        // The configuration is rebuilt from layers on every flush, before the dictionary itself is
        // written.
        buildConfig(true);
        super.flush();
    }

    /**
     * Adds a usage application for the given event and category, covering the groups whose usage dictionary defines that category.
     */
    public void addUsage(final PdfName event, final PdfName value) {
        // Collect the groups that define this usage
        final PdfArray ocmd = new PdfArray();
        // Only groups with a reference count: titled layers and direct dictionaries are skipped,
        // and a group matches when its Usage dictionary has an entry under the category name
        // value.
        final Iterator it = layers.iterator();
        while (it.hasNext()) {
            final Layer layer = (Layer) it.next();
            if (layer.title != null) continue;
            if (((PdfDictionary) layer.base).isDirect()) continue;
            final PdfDictionary usage = ((PdfDictionary) layer.base).getDictionary(PdfName.Usage);
            if (usage == null || usage.get(value, true) == null) continue;
            ocmd.append(((PdfDictionary) layer.base).ref);
        }
        // When no group matches, AS is left as it was rather than given an empty application.
        if (ocmd.size() == 0) return;

        // Usage application array of the default configuration
        final PdfDictionary defaultConfig = ((PdfDictionary) base).getDictionary(PdfName.D);

        // D is read from base, so the application goes into the configuration buildConfig just
        // installed; buildConfig clears AS first, so repeated flushes do not pile up applications.
        PdfArray usage = defaultConfig.getArray(PdfName.AS);
        if (usage == null) {
            usage = new PdfArray();
            defaultConfig.put(PdfName.AS, usage);
        }
        // Usage application dictionary
        final PdfDictionary application = new PdfDictionary();
        application.put(PdfName.Event, event);
        final PdfArray category = new PdfArray();
        category.append(value);
        application.put(PdfName.Category, category);
        // Groups the usage applies to
        application.put(PdfName.OCGs, ocmd);
        usage.append(application);
    }

    public PdfObject buildConfig(final boolean normalize) {
        // OCGs is replaced by the references of all untitled layers in layers order, so a group
        // removed from layers drops out of the document's list.
        final PdfArray groupOrder = new PdfArray();
        {
            final Iterator it = layers.iterator();
            while (it.hasNext()) {
                final Layer layer = (Layer) it.next();
                if (layer.title == null) groupOrder.append(((PdfDictionary) layer.base).ref);
            }
        }
        ((PdfDictionary) base).put(PdfName.OCGs, groupOrder);

        // Radio button groups of the current default configuration
        final PdfDictionary defaultConfig = ((PdfDictionary) base).getDictionary(PdfName.D);
        PdfArray radioButtonGroup = null;
        // Only RadioButtonGroup survives from the old D; its other entries are dropped when
        // newConfig replaces it.
        if (defaultConfig != null) radioButtonGroup = defaultConfig.getArray(PdfName.RadioButtonGroup);

        // New default configuration
        final PdfDictionary newConfig = new PdfDictionary();
        if (radioButtonGroup != null) newConfig.put(PdfName.RadioButtonGroup, radioButtonGroup);

        // Unique configuration name
        // The name is the first "OCConfigName" index not taken by a config in Configs. For
        // example, the names OCConfigName0 and OCConfigName1 give index 2.
        final HashSet usedNames = new HashSet();
        final PdfArray configs = ((PdfDictionary) base).getArray(PdfName.Configs);
        if (configs != null) {
            for (int i = 0; i < configs.size(); ++i) {
                final PdfDictionary other = configs.getDictionary(i);
                if (other == null) continue;
                if (other.containsKey(PdfName.Name)) {
                    usedNames.add(other.getString(PdfName.Name).getText());
                }
            }
        }
        int index = 0;
        while (usedNames.contains("OCConfigName" + index)) ++index;
        final String id = Strings.concat("OCConfigName", index);

        newConfig.put(PdfName.Name, new PdfString(id, "UnicodeBig"));
        ((PdfDictionary) base).put(PdfName.D, newConfig);

        // Order
        {
            final ArrayList copy = new ArrayList(layers);
            // Only top-level layers start the order
            for (int i = 0; i < copy.size(); ++i) {
                final Layer layer = (Layer) copy.get(i);
                if (layer.parent == null) continue;
                copy.remove(layer);
                --i;
            }

            // Children are not listed here, since writeOrder reaches them from their top-level
            // ancestor.
            final PdfArray order = new PdfArray();
            final Iterator it = copy.iterator();
            while (it.hasNext()) writeOrder(order, (Layer) it.next());

            newConfig.put(PdfName.Order, order);
        }

        // Invisible
        {
            final PdfArray off = new PdfArray();
            final Iterator it = layers.iterator();
            while (it.hasNext()) {
                final Layer layer = (Layer) it.next();
                // Titled layers are labels only, so they never appear in OFF or Locked.
                if (layer.title != null) continue;
                if (layer.visible) continue;
                off.append(((PdfDictionary) layer.base).ref);
            }
            if (off.size() > 0) newConfig.put(PdfName.OFF, off);
            else newConfig.remove(PdfName.OFF);
        }
        // Locked groups
        {
            final PdfArray lock = new PdfArray();
            final Iterator it = layers.iterator();
            while (it.hasNext()) {
                final Layer layer = (Layer) it.next();
                if (layer.title != null) continue;
                if (!layer.locked) continue;
                lock.append(((PdfDictionary) layer.base).ref);
            }
            if (lock.size() > 0) newConfig.put(PdfName.Locked, lock);
            else newConfig.remove(PdfName.Locked);
        }
        // Usage applications
        newConfig.remove(PdfName.AS);
        // Each of the four calls adds at most one application; a group whose Usage holds Print and
        // Export, for instance, yields one Print and one Export entry.
        addUsage(PdfName.View, PdfName.Zoom);
        addUsage(PdfName.View, PdfName.View);
        addUsage(PdfName.Print, PdfName.Print);
        addUsage(PdfName.Export, PdfName.Export);

        if (normalize) {
            final PdfDictionary oldBase = (PdfDictionary) base;
            final PdfDictionary cfg = oldBase.getDictionary(PdfName.D);
            // Groups listed in the catalog's optional content properties
            final PdfDocument document = oldBase.ref.document;
            // loadCatalog runs before catalog is read; the OCProperties dictionary there supplies
            // the set of known group references.
            document.loadCatalog();
            final PdfDictionary properties = ((PdfDictionary) document.catalog.base).getDictionary(PdfName.OCProperties);
            final HashSet groups = new HashSet();
            if (properties.getArray(PdfName.OCGs) != null) {
                final Iterator it = properties.getArray(PdfName.OCGs).iterator();
                while (it.hasNext()) {
                    final PdfObject ref = (PdfObject) it.next();
                    // Direct entries have no reference to match, so they are left out of the set.
                    if (!ref.isIndirect()) continue;
                    groups.add(ref.ref);
                }
            }

            // Drop unknown groups from the radio button groups
            final PdfArray radioGroups = cfg.getArray(PdfName.RadioButtonGroup);
            if (radioGroups != null) {
                final Iterator it = radioGroups.iterator();
                while (it.hasNext()) {
                    final PdfArray array = (PdfArray) it.next();
                    // Walking from the end keeps removeAt from shifting unvisited entries: for [X,
                    // Y, Z] with Y unknown, Z is kept, Y removed, then X kept.
                    for (int i = array.size() - 1; i > -1; --i) {
                        if (groups.contains(array.get(i, true).ref)) continue;
                        array.removeAt(i);
                    }
                }
            }
        }
        return base;
    }


    /**
     * Reads an Order array into layers, appending each matched group or title node and linking it
     * under parent; entries are resolved before their type is checked. A dictionary not found in
     * grp is skipped, so a child array right after it is read next as a plain array, and its
     * groups go under parent.
     */
    public void parseOrder(final Layer parent, final PdfArray array, final TreeMap grp) {
        for (int i = 0; i < array.size(); ++i) {
            final PdfObject elem = array.get(i, true);
            if (elem.getType() == PdfObject.DICTIONARY) {
                final Layer layer = (Layer) grp.get(elem.ref);
                if ((layer != null)) {
                    layers.add(layer);
                    layer.listed = true;

                    // addChild throws IllegalArgumentException when the layer already has a
                    // parent, so a group placed under two parents in Order fails here.
                    if (parent != null) parent.addChild(layer);
                    // An array right after a group holds its children, unless it starts with a title
                    if ((i + 1) < array.size()) {
                        final PdfObject next = array.get(i + 1, true);
                        if ((next.getType() == PdfObject.ARRAY) && (array.getArray(i + 1).size() > 0) && (array.getArray(i + 1).get(0, true).getType() != PdfObject.STRING)) {
                            parseOrder(layer, array.getArray(i + 1), grp);
                            // The array was consumed as this group's children, so it is skipped.
                            ++i;
                        }
                    }
                }
            } else if (elem.getType() == PdfObject.ARRAY) {
                final PdfArray childOrder = (PdfArray) elem;
                if (!childOrder.isEmpty()) {
                    final PdfObject first = childOrder.get(0, true);
                    if (first.getType() == PdfObject.STRING) {
                        final String title = ((PdfString) first).getText();
                        final PdfDocument document = ((PdfDictionary) base).ref.document;
                        if ((title == null)) throw new IllegalArgumentException("Invalid title argument");
                        // The title node gets a fresh dictionary of type OCG, but buildConfig and
                        // writeOrder treat any layer with a title as a label and never emit its
                        // reference.
                        final Layer layer = new Layer(document);
                        layer.title = title;
                        layer.listed = true;
                        layers.add(layer);

                        if (parent != null) parent.addChild(layer);

                        // The title is dropped and the remaining entries become the node's
                        // children.
                        parseOrder(layer, new PdfArray(childOrder.items.subList(1, childOrder.size())), grp);
                    } else {
                        // An untitled array that does not follow a group is flattened: its entries
                        // go under the same parent.
                        parseOrder(parent, childOrder, grp);
                    }
                }
            }
        }
    }
}
