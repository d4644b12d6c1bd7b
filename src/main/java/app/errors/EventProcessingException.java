package app.errors;

import gsonadapter.BaseException;

/**
 * An exception carrying only a message.
 */
public final class EventProcessingException extends BaseException {

  /**
   * Creates the exception.
   * @param message error message
   */
  public EventProcessingException(final String message) {
    // The message is passed unchanged to the base exception.
    super(message);
  }
}
