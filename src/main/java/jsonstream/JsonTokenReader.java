/*
 * Subclass of Gson's JsonReader that adds peek, null and double reads and wraps each IOException
 * in UncheckedIOException, so that ValueAdapter subclasses can read without checked exceptions.
 */
package jsonstream;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

/**
 * Gson's {@link JsonReader} whose read failures are unchecked.
 */
public class JsonTokenReader extends JsonReader {

    public JsonTokenReader(Reader in) {
        super(in);
    }

    /**
     * The next token as its {@link com.google.gson.stream.JsonToken} ordinal plus one (9 is NULL).
     */
    public int peekToken() {
        try {
            // JsonToken ordinals start at 0 with BEGIN_ARRAY, so adding one gives 1 to 10, with
            // NULL at 9 and END_DOCUMENT at 10.
            return peek().ordinal() + 1;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Consumes a JSON null.
     */
    public void readNull() {
        try {
            nextNull();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads a number as a double.
     */
    public double readDouble() {
        try {
            // Gson's nextDouble also parses a numeric string token; only an IOException is
            // wrapped, and any other failure passes through unchanged.
            return nextDouble();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
