package b9;

/**
 * Hands out one logger per name.
 */
public interface ILoggerFactory {
    a_2 b(String name);
}
