package app.errors;

import java.util.ArrayList;

import gsonadapter.BaseException;

/**
 * An exception that groups several inner exceptions.
 */
public final class AggregatedException extends BaseException {

  public final ArrayList<Exception> causes;

  /**
   * Creates the exception from the given inner errors.
   * @param causes inner exceptions
   */
  public AggregatedException(final ArrayList<Exception> causes) {
    super("Error during event processing");
    // Copied so later changes to the caller's list don't alter the reported causes.
    this.causes = new ArrayList<>(causes);
  }

  @Override
  public String getMessage() {
    String message = super.getMessage();
    if (message == null || message.isEmpty()) {
      message = "Aggregated message";
    }
    StringBuilder ret = new StringBuilder(message).append(":\n");
    // Null causes are skipped but keep their index, e.g. causes [a, null, b] print as 0) and 2).
    for (int i = 0; i < causes.size(); ++i) {
      final Exception e = causes.get(i);
      if (e != null) {
        ret.append(i).append(") ").append(e.getMessage()).append('\n');
      }
    }
    return ret.toString();
  }
}
