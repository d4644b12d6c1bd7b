package app.factory;

/**
 * Creates new instances of one type.
 */
public interface InstanceFactory {
    Object createInstance();
}
