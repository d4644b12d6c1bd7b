package app.pdf;

import app.outline.OutlineEntry;

import java.util.List;
import java.util.function.Consumer;

public final class DiscardConsumer implements Consumer<OutlineEntry> {


    public DiscardConsumer(int mode) {
        this.mode = mode;
    }

    public final int mode;

    // Only reads the shared key list; the entry itself is not used.
    @java.lang.Override
    public void accept(OutlineEntry outline) {
        // Every mode value falls to the default branch, so mode has no effect on behaviour.
        switch(mode) {
            default:
                List keys = OutlineCopier.EXCLUDED_KEYS;
                break;
        }
    }
}
