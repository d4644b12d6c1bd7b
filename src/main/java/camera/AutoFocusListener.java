/*
 * Single-method callback, invoked with the point of the view where autofocus begins.
 */
package camera;

import android.graphics.PointF;

/**
 * Told when autofocus starts at a point of the camera view.
 */
public interface AutoFocusListener {
    void onAutoFocusStart(PointF point);
}
