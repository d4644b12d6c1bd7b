package l3;

/**
 * An entry of a completion-listener queue.
 */
public interface i_2 {
}
