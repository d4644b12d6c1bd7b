/*
 * For each outline entry, copies parent into the owner's document without the keys in
 * EXCLUDED_KEYS, sets the entry's value as the copy's DEST, and stores the copy in target.
 */
package app.pdf;

import app.common.NoOp;

import app.outline.OutlineEntry;

import java.util.function.Consumer;

public final class OutlineConsumer implements Consumer<OutlineEntry> {
    public final OutlineCopier owner;

    public final DictionaryObject parent;

    public final BaseObject target;

    /**
     * The key under which the copy is stored when target is a dictionary; it is not used when
     * target is an array.
     */
    public final PdfName flags;

    public OutlineConsumer(OutlineCopier owner, DictionaryObject parent, BaseObject target, PdfName flags) {
        this.owner = owner;
        this.parent = parent;
        this.target = target;
        this.flags = flags;
    }


    @Override
    public void accept(OutlineEntry item) {
        DictionaryObject outline = parent.copyExcluding(owner.document, OutlineCopier.EXCLUDED_KEYS, false, NoOp.DEFAULT);
        outline.put(PdfName.DEST, (BaseObject)item.value);

        // A dictionary target is keyed by flags; any other type must be an
        // array or the cast throws.
        if (target.getType() == PdfObject.DICTIONARY) {
            ((DictionaryObject)target).put(flags, outline);
        } else {
            ((ArrayObject)target).add(outline);
        }
    }
}
