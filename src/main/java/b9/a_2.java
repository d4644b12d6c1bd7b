package b9;

/**
 * A named logger handed out by an ILoggerFactory.
 */
public interface a_2 {
}
