/*
 * A dictionary of type STREAM whose data goes to a PdfOutputStream wrapping the given stream.
 * releaseContent empties it.
 */
package app.pdf;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * A stream: a dictionary with data written to an output.
 */
public class StreamObject extends DictionaryObject {
    public PdfOutputStream output;

    public StreamObject(OutputStream outputStream) {
        this.output = new PdfOutputStream(outputStream);
    }

    @Override
    public byte getType() {
        return STREAM;
    }

    /**
     * Drops the dictionary entries and the output.
     */
    public void releaseContent() {
        // This clears the dictionary entries too, not only the output.
        entries.clear();
        output = null;
    }

    @Override
    public BaseObject newInstance() {
        // The new instance writes to a fresh in-memory buffer, not to the source's output.
        return new StreamObject(new ByteArrayOutputStream());
    }
}
