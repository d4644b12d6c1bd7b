/*
 * LoadedResource whose shape is chosen by the constructor: mode 0 wraps a File, and mode 1 wraps a
 * ResourcePair holding a preferred and a fallback resource. get returns the wrapped object in both
 * modes, while size and recycling depend on the mode.
 */
package app.loader;

import java.io.File;

import app.resource.LoadedResource;
import app.wrapper.ResourcePair;

public final class ResourceHolder implements LoadedResource {
    public final int mode;
    public final Object value;

    public ResourceHolder(File file) {
        this.mode = 0;
        // A null file is rejected at once with a NullPointerException.
        if (file != null) {
            this.value = file;
            return;
        }
        throw new NullPointerException("Data must not be null");
    }

    @Override
    public final void recycle() {
        switch (this.mode) {
            case 0:
                return;
            default:
                // Recycles each side of the pair that is present; a File needs no recycling.
                ResourcePair pair = (ResourcePair) this.value;
                LoadedResource preferred = pair.preferred;
                if (preferred != null) {
                    preferred.recycle();
                }
                LoadedResource fallback = pair.fallback;
                if (fallback != null) {
                    fallback.recycle();
                }
                return;
        }
    }

    public ResourceHolder(ResourcePair pair) {
        this.mode = 1;
        this.value = pair;
    }

    @Override
    public final int getSize() {
        switch (this.mode) {
            case 0:
                return 1;
            default:
                ResourcePair pair = (ResourcePair) this.value;
                LoadedResource preferred = pair.preferred;
                // A pair reports the preferred side's size, or the fallback's when preferred is
                // null; in that case fallback must be set.
                return preferred != null ? preferred.getSize() : pair.fallback.getSize();
        }
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                return this.value;
            default:
                return this.value;
        }
    }
}
