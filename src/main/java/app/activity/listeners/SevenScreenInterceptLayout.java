/*
 * Decides, for each touch that reaches this LinearLayout, whether to take it away from the
 * children. It first refreshes the rectangles W, X and Y from the views yr_2, g and t. It then
 * stores in e0, f0 and g0 whether the touch lies inside each of them. onTouchEvent reads those
 * flags later, so this pass must run first for them to be current. When the touch is outside all
 * three, J is true and L is false, the K flag chooses between two tests. One is a downward-drag
 * test against R; the other is a slop test against the down point c0, d0.
 */
package app.activity.listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorradex.xz.pt;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * Layout of the seven-screen page that intercepts drags outside of the
 * activity's excluded views and hands them to the activity.
 */
public final class SevenScreenInterceptLayout extends LinearLayout {
    public final TTSevenScreenWebPageActivity activity;

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // A null view leaves its rectangle as it was last filled, so the contains tests below use
        // those earlier bounds.
        View firstView = activity.yr_2;
        Rect firstRect = activity.W;
        if (firstView != null) {
            firstView.getHitRect(firstRect);
        }
        View secondView = activity.g;
        Rect secondRect = activity.X;
        if (secondView != null) {
            secondView.getHitRect(secondRect);
        }
        View thirdView = activity.t;
        Rect thirdRect = activity.Y;
        if (thirdView != null) {
            thirdView.getHitRect(thirdRect);
        }
        // Coordinates are cast to int, so a y of 10.9 is tested as 10.
        activity.e0 = firstRect.contains((int) event.getX(), (int) event.getY());
        activity.f0 = secondRect.contains((int) event.getX(), (int) event.getY());
        boolean inThird = activity.g0 = thirdRect.contains((int) event.getX(), (int) event.getY());
        boolean inFirst = activity.e0;
        boolean intercept = false;
        if (!inFirst && !activity.f0 && !inThird && !activity.L && activity.J) {
            if (activity.K) {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        // A move is intercepted only when Z is true and the finger is below R. For
                        // example, R of 300 and y of 320 gives a delta of 20. Moving upward never
                        // intercepts.
                        float deltaY = event.getY() - activity.R;
                        if (activity.Z && deltaY > 0.0F) {
                            intercept = true;
                        }
                    }
                } else {
                    activity.R = event.getY();
                }
            } else {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        float dx = Math.abs(event.getX() - activity.c0);
                        float dy = Math.abs(event.getY() - activity.d0);
                        // A move is intercepted when it goes farther from the down point than the
                        // value pt.if__3 returns for 5.0F, on either axis. The DOWN branch resets
                        // b0, c0 and d0, which the touch listener also reads.
                        float slop = pt.if__3(activity.bd_3, 5.0F);
                        if (dx > slop || dy > slop) {
                            intercept = true;
                        }
                    }
                } else {
                    activity.b0 = System.currentTimeMillis();
                    activity.c0 = event.getX();
                    activity.d0 = event.getY();
                    activity.R = event.getY();
                }
                // A touch in this mode hides a0 if it is visible.
                View hintView = activity.a0;
                if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
                    activity.a0.setVisibility(View.GONE);
                }
            }
        }
        return intercept;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Handles the touch only when the last intercept pass hit none of the three views. x gets
        // the event first, and the LinearLayout's own handling runs only if x returns false.
        if (!activity.L && activity.J && !activity.e0 && !activity.f0 && !activity.g0) {
            return TTSevenScreenWebPageActivity.x(activity, event) || super.onTouchEvent(event);
        }
        return false;
    }

    public SevenScreenInterceptLayout(TTSevenScreenWebPageActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }
}
