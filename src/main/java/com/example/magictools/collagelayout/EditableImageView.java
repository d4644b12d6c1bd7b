/*
 * Image cell that the user can pan with one finger. It feeds every touch to a scale detector and a
 * gesture detector, whose listener objects receive this view. The pan lives in imageMatrix:
 * onTouchEvent updates it on drags and invalidates, and onDraw applies it to the canvas around the
 * normal image drawing.
 */
package com.example.magictools.collagelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import collage.RegionGestureListener;
import collage.RegionScaleListener;

public class EditableImageView extends AppCompatImageView {

    /**
     * The transform applied when drawing; a change shows once invalidate causes a redraw.
     */
    public final Matrix imageMatrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public EditableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        initGestureDetectors();
    }
    public float scale = 1f;

    public float rotation = 0f;

    /**
     * Position of the dragging finger at the last handled event, in view coordinates; each move
     * translates the image by the offset from this point.
     */
    public final PointF lastTouch = new PointF();

    private void initGestureDetectors() {
        scaleDetector = new ScaleGestureDetector(getContext(), new RegionScaleListener(this));

        gestureDetector = new GestureDetector(
                getContext(),
                new RegionGestureListener(this)
        );
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        // Concatenating between save and restore transforms only this image's drawing and leaves
        // the canvas unchanged for anything drawn afterwards.
        canvas.concat(imageMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Both detectors see each event before the drag logic, so isInProgress below reflects the
        // current pinch.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down drags on from where it is now.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(stays), event.getY(stays));
                break;

            case MotionEvent.ACTION_MOVE:
                // Panning pauses while a pinch is in progress. getX with no index reads the first
                // pointer, so a move from lastTouch (100, 200) to (110, 195) shifts the image by
                // (10, -5).
                if (!scaleDetector.isInProgress()) {
                    float dx = event.getX() - lastTouch.x;
                    float dy = event.getY() - lastTouch.y;
                    imageMatrix.postTranslate(dx, dy);
                    // onDraw applies imageMatrix; it is not also handed to setImageMatrix, which
                    // in the MATRIX scale type would apply it a second time.
                    invalidate();
                    lastTouch.set(event.getX(), event.getY());
                }
                break;
        }
        // Returning true claims the whole gesture, so move and up events keep arriving after
        // ACTION_DOWN.
        return true;
    }
}
