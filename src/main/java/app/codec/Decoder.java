package app.codec;

import app.resource.LoadedResource;

import java.io.IOException;

/**
 * Decodes a source into a resource of the given size.
 */
public interface Decoder {
    LoadedResource decode(Object source, int width, int height) throws IOException;

    String getId();
}
