/*
 * Decoder adapter that opens a FileInputStream on a File source and passes it, with the requested
 * width and height, to the wrapped stream decoder.
 */
package app.loader;

import app.codec.Decoder;
import app.net.NullHandler;
import app.resource.LoadedResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileStreamLoader implements Decoder {
    static {
        new NullHandler(15);
    }

    public final Decoder streamDecoder;

    public FileStreamLoader(Decoder decoder) {
        this.streamDecoder = decoder;
    }

    @Override
    public final LoadedResource decode(Object source, int width, int height) throws IOException {
        // source must be a File, or a ClassCastException is thrown before any stream opens.
        File file = (File) source;
        InputStream stream = null;
        LoadedResource resource;
        try {
            stream = new FileInputStream(file);
            resource = this.streamDecoder.decode(stream, width, height);
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        // On success the stream is closed after decoding, again ignoring close errors.
        try {
            stream.close();
        } catch (IOException ignored) {
        }
        return resource;
    }

    @Override
    public final String getId() {
        return "";
    }
}
