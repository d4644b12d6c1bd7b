package l3;

/**
 * A completed task event delivered to the queued listeners.
 */
public abstract class l_2 {
}
