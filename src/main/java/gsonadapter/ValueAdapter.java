/*
 * Abstract converter between one kind of Java value and JSON tokens. It writes through
 * JsonTokenWriter and reads through JsonTokenReader, so subclasses deal only with unchecked I/O
 * failures. The static check lets a subclass reject NaN and infinite doubles before writing them.
 */
package gsonadapter;

import jsonstream.JsonTokenReader;
import jsonstream.JsonTokenWriter;

/**
 * Converts one kind of value to and from JSON tokens.
 */
public abstract class ValueAdapter {

    /**
     * Writes the value, or a JSON null for null.
     */
    public abstract void write(JsonTokenWriter writer, Object value);

    /**
     * Reads one value; a JSON null gives null.
     */
    public abstract Object read(JsonTokenReader reader);

    /**
     * Rejects NaN and infinite values, which JSON can't hold.
     * @throws IllegalArgumentException for NaN or an infinite value
     */
    public static void checkValidFloatingPoint(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(value + " is not a valid double value as per JSON specification.");
        }
    }
}
