/*
 * Each instance picks a behaviour by kind, and every kind reads or writes state kept on the
 * seven-screen activity. When J is false, kinds 0, 1 and 2 consume nothing. Kind 2 writes the down
 * time b0 and the point c0, d0. These are the same fields the intercept layout writes, and later
 * events are measured against them. Kinds 3 and up return true for every event, so the view keeps
 * receiving the whole gesture.
 */
package app.activity.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.lorradex.xz.pt;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * Touch handlers of the seven-screen page. Kinds 0 and 1 forward to the
 * activity's gesture detectors, kind 2 tells taps from moves, the other kinds
 * turn a finished touch into a click.
 */
public final class SevenScreenTouchListener implements View.OnTouchListener {
    public final int kind;
    public final TTSevenScreenWebPageActivity activity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        switch (kind) {
            case 0:
                return activity.J ? activity.T.onTouchEvent(event) : consumed;
            case 1:
                return activity.J ? activity.U.onTouchEvent(event) : consumed;
            case 2:
                // Kind 2 acts only when K is false and the last intercept pass hit none of the
                // three views.
                if (activity.J && !activity.K && !activity.e0 && !activity.f0 && !activity.g0) {
                    int action = event.getAction();
                    if (action != MotionEvent.ACTION_DOWN) {
                        tapCheck: {
                            // A MOVE skips the tap test and is consumed. UP and CANCEL go through
                            // the tap test. Any other action returns false.
                            if (action != MotionEvent.ACTION_UP) {
                                if (action == MotionEvent.ACTION_MOVE) {
                                    break tapCheck;
                                }
                                if (action != MotionEvent.ACTION_CANCEL) {
                                    return consumed;
                                }
                            }
                            // a short touch that stayed within the slop is a tap and is not consumed
                            long elapsed = System.currentTimeMillis() - activity.b0;
                            float dx = Math.abs(event.getX() - activity.c0);
                            float dy = Math.abs(event.getY() - activity.d0);
                            int touchSlop = pt.if__3(activity.bd_3, 5.0F);
                            // Suppose pt.if__3 returns 10. An UP 150 ms after the down and 4 px
                            // away returns false. At 250 ms, or 12 px away, it falls through and
                            // returns true.
                            if (elapsed < 200L) {
                                float slop = touchSlop;
                                if (dx < slop && dy < slop) {
                                    return consumed;
                                }
                            }
                        }
                        consumed = true;
                    } else {
                        // The DOWN itself returns false after recording the start point, so the
                        // tap test on the later UP measures from here.
                        activity.b0 = System.currentTimeMillis();
                        activity.c0 = event.getX();
                        activity.d0 = event.getY();
                    }
                }
                return consumed;
            case 3:
                // Kinds 3, 4 and the default run the same steps: every action returns true, and
                // only ACTION_UP triggers the click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            case 4:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            default:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
        }
    }

    public SevenScreenTouchListener(TTSevenScreenWebPageActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
