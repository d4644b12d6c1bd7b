// Stand-in for the camera view of otaliastudios CameraView (the real library is not added: its
// marker layout and listener list are package-private and named differently).
package com.otaliastudios.cameraview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import camera.AutoFocusListener;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera preview with markers (such as the autofocus marker) and focus listeners.
 */
public class CameraView extends FrameLayout {
    /** The marker layout. */
    public final MarkerLayout z;
    /** The autofocus listeners. */
    public final CopyOnWriteArrayList<AutoFocusListener> s = new CopyOnWriteArrayList<>();

    public CameraView(Context context) {
        super(context);
        z = new MarkerLayout(context);
        addView(z);
    }

    /**
     * Holds the marker views by type (1 is the autofocus marker).
     */
    public static class MarkerLayout extends FrameLayout {
        public final HashMap<Integer, View> views = new HashMap<>();

        public MarkerLayout(Context context) {
            super(context);
        }
    }
}
