/*
 * For one outline entry, copies node into the owner's document and points a new OutlineNode built
 * on target at that copy as its destination. The mode set at construction chooses how the copy is
 * made.
 */
package app.pdf;

import app.dest.Destination;

import app.outline.OutlineEntry;

import java.util.function.Consumer;

public final class OutlineAction implements Consumer<OutlineEntry> {

    public final int mode;
    public OutlineAction(final OutlineCopier owner, BaseObject node, BaseObject target, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.node = node;
        this.target = target;
    }

    public final OutlineCopier owner;
    public final BaseObject node;
    public final BaseObject target;

    @java.lang.Override
    public void accept(OutlineEntry outline) {
        BaseObject result = node;
        switch(mode) {
            // Any mode other than 0 copies with copyTo, then puts the entry's value under DEST in
            // the copy's ACTION dictionary before the copy becomes the destination.
            default:
                ((DictionaryObject)(result = result.copyTo(owner.document)))
                        .getDictionary(PdfName.ACTION)
                        .put(PdfName.DEST, (BaseObject)outline.value);
                new OutlineNode((DictionaryObject)target)
                        .setTarget(Destination.of(result), false);
                break;
            case 0:
                // Mode 0 copies with the owner passed along and leaves the entry's value unused.
                result = result.copyWithOwner(owner.document, true, owner);
                new OutlineNode((DictionaryObject)target)
                        .setTarget(Destination.of(result), false);
                break;
        }
    }
}
