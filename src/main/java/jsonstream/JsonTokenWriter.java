/*
 * Subclass of Gson's JsonWriter whose null and number writes rethrow IOException as
 * UncheckedIOException and still return the writer for chaining.
 */
package jsonstream;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * Gson's {@link JsonWriter} whose write failures are unchecked.
 */
public class JsonTokenWriter extends JsonWriter {

    public JsonTokenWriter(Writer out) {
        super(out);
    }

    /**
     * Writes a JSON null.
     */
    public JsonWriter writeNull() {
        try {
            return super.nullValue();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes a number value.
     */
    public JsonWriter writeValue(Number value) {
        try {
            // Gson's value(Number) writes a JSON null for a null argument and rejects NaN or
            // infinity unless the writer is lenient.
            return super.value(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
