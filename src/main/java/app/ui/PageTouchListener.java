/*
 * Changes a view's alpha on press and release, giving visible feedback without changing how the
 * view handles touches.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.example.magictools.PDFPageAdapter;

/**
 * Touch feedback on a page card (kind 3): dims the card while pressed and restores it on release.
 * It never consumes the event, so the card's click listener still fires.
 */
public final class PageTouchListener implements View.OnTouchListener {
    public PageTouchListener(int kind, PDFPageAdapter adapter) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The masked action strips the pointer index bits. Extra fingers arrive as
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP, fall to default, and leave the alpha
        // unchanged.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.7f);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL restores the alpha too, so a press taken over by a scrolling parent does not
            // leave the card dimmed.
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
            default:
                break;
        }
        return false;
    }
}
