/*
 * Serves two gesture detectors on the seven-screen page, told apart by kind. Every handling path
 * is gated on the activity's J being true and L being false. When that holds, kind 0 calls the
 * static TTSevenScreenWebPageActivity.y on a scroll or a single tap. Other kinds store the down Y
 * in R and the result of A() in S. onDown returns true for every kind, so the detector reports
 * each down event as handled.
 */
package app.activity.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * Gesture listener of the seven-screen page. The kind chooses which gestures
 * are handled: kind 0 handles scroll and single tap, any other kind records
 * the down position.
 */
public final class SevenScreenGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int kind;
    public final TTSevenScreenWebPageActivity activity;

    @Override
    public final boolean onDown(MotionEvent event) {
        switch (kind) {
            case 0:
                return true;
            default:
                {
                    // R and S are written only when J is true and L is false. Otherwise the down
                    // is still reported as handled.
                    if (activity.J && !activity.L) {
                        activity.R = event.getY();
                        activity.S = activity.A();
                    }
                    return true;
                }
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (kind) {
            case 0:
                {
                    boolean handled;
                    // y runs on every onScroll callback while the J and L condition holds, not
                    // only on the first. Returning false otherwise leaves the event unhandled.
                    if (activity.J && !activity.L) {
                        TTSevenScreenWebPageActivity.y(activity);
                        handled = true;
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            default:
                // Other kinds defer to SimpleOnGestureListener, whose onScroll returns false.
                return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        switch (kind) {
            case 0:
                {
                    boolean handled;
                    // Uses the same gate and the same call as onScroll, so a tap and a drag both
                    // reach y.
                    if (activity.J && !activity.L) {
                        TTSevenScreenWebPageActivity.y(activity);
                        handled = true;
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            default:
                return super.onSingleTapUp(e);
        }
    }

    public SevenScreenGestureListener(TTSevenScreenWebPageActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }
}
