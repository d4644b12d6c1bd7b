/*
 * A loaded value with its size, freed through recycle.
 */
package app.resource;

/**
 * A loaded resource with its size, released by recycle.
 */
public interface LoadedResource {
    Object get();

    int getSize();

    void recycle();
}
