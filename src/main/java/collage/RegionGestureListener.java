/*
 * Gesture callbacks for the image view of one collage cell.
 */
package collage;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.example.magictools.collagelayout.EditableImageView;

/**
 * Other gestures of one collage cell: a double tap puts the picture back as it was placed.
 */
public class RegionGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final EditableImageView view;

    public RegionGestureListener(EditableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector keeps following a touch sequence only if onDown returns true; with
        // false, the double tap would never be reported.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Resetting to identity drops every scale applied through the matrix; invalidate then
        // redraws with the reset matrix.
        view.imageMatrix.reset();
        view.invalidate();
        return true;
    }
}
