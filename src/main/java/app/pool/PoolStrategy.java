/*
 * A contract for storing bitmaps, finding them by width, height and config, removing the last one,
 * and describing and sizing a bitmap.
 */
package app.pool;

import android.graphics.Bitmap;

/**
 * How a bitmap pool stores and finds bitmaps.
 */
public interface PoolStrategy {
    void putBitmap(Bitmap bitmap);

    Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String describeBitmap(Bitmap bitmap);

    String describeSize(int width, int height, Bitmap.Config config);

    int getBitmapSize(Bitmap bitmap);
}
