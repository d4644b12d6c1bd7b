package app.model;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * A stream and a file descriptor of the same data; either may be null.
 */
public final class SourcePair {
    public final InputStream stream;
    public final ParcelFileDescriptor descriptor;

    public SourcePair(InputStream stream, ParcelFileDescriptor descriptor) {
        this.stream = stream;
        this.descriptor = descriptor;
    }
}
