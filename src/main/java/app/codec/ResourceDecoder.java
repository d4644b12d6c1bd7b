package app.codec;

import app.engine.DecodedResource;

import java.io.IOException;

/**
 * Decodes a source into a decoded resource of the given size.
 */
public interface ResourceDecoder {
    DecodedResource decode(Object source, int width, int height) throws IOException;

    String getId();
}
