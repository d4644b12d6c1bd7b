/*
 * A mutable width, height and config triple used as a map key. offer hands it back to its KeyPool.
 */
package app.pool;

import android.graphics.Bitmap;

import app.decode.MediaDecoder;

/**
 * A bitmap size and config used as a map key.
 */
public final class AttributeKey implements PoolableKey {
    public final KeyPool pool;
    public int width;
    public int height;
    public Bitmap.Config config;

    public AttributeKey(KeyPool pool) {
        this.pool = pool;
    }

    @Override
    public void offer() {
        // Returns this key to its pool, which drops it if it already holds 20.
        pool.offer(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AttributeKey)) {
            return false;
        }
        AttributeKey other = (AttributeKey) o;
        // Configs are compared by identity, which is correct for enum constants. A null config
        // equals only another null config.
        return width == other.width && height == other.height && config == other.config;
    }

    @Override
    public int hashCode() {
        // For example, width 2, height 3 and a null config give (2*31+3)*31 = 2015.
        return (width * 31 + height) * 31 + (config != null ? config.hashCode() : 0);
    }

    @Override
    public String toString() {
        return MediaDecoder.formatSize(width, height, config);
    }
}
