package gsonadapter;

/**
 * Thrown when a type cannot be read or created in the expected form.
 */
public class JsonFormatException extends BaseException {
    public JsonFormatException(String message) {
        super(message);
    }
}
