/*
 * Applies each pinch step's scale factor to the image matrix of one cell.
 */
package collage;

import android.view.ScaleGestureDetector;

import com.example.magictools.collagelayout.EditableImageView;

/**
 * Pinch zoom of one collage cell: scales the cell's picture about the pinch centre.
 */
public class RegionScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final EditableImageView view;

    public RegionScaleListener(EditableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // postScale compounds with earlier steps: factors 1.1 then 1.2 give 1.32 overall, and the
        // point under the fingers stays still.
        view.imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        view.invalidate();
        // Returning true makes the detector measure the next factor from this event.
        return true;
    }
}
