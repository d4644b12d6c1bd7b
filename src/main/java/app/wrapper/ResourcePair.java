/*
 * Holds two loaded resources, set once in the constructor and read through public final fields.
 */
package app.wrapper;

import app.resource.LoadedResource;

/**
 * A preferred resource and its fallback; either may be null.
 */
public final class ResourcePair {
    public final LoadedResource preferred;
    public final LoadedResource fallback;

    public ResourcePair(LoadedResource preferred, LoadedResource fallback) {
        this.preferred = preferred;
        this.fallback = fallback;
    }
}
