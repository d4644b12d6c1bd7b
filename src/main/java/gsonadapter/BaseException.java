/*
 * Unchecked base exception that carries only a message, passed straight to RuntimeException.
 */
package gsonadapter;

/**
 * Base of the library's unchecked exceptions.
 */
public class BaseException extends RuntimeException {

    /**
     * Creates the exception with a message.
     * @param message error message
     */
    public BaseException(String message) {
        super(message);
    }
}
