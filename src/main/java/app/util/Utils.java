/*
 * Static helpers for the memory size of a bitmap and a main-thread check.
 */
package app.util;

import android.graphics.Bitmap;
import android.os.Looper;

/**
 * Small helpers.
 */
public final class Utils {
    /**
     * The bytes the bitmap's pixels take.
     */
    public static int getByteSize(Bitmap bitmap) {
        // The allocation count includes any spare capacity of a reused bitmap, so it can exceed
        // width × height × bytes per pixel.
        return bitmap.getAllocationByteCount();
    }

    /**
     * Throws unless called on the main thread.
     */
    public static void assertMainThread() {
        // A background thread without a looper has a null myLooper, so it fails this check too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
