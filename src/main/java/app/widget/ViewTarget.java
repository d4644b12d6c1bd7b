/*
 * Lets animation steps reach a view; the view is fixed at construction and steps read the field
 * directly.
 */
package app.widget;

import android.view.View;

import app.animation.AnimationTarget;

/**
 * An animation target backed by a view.
 */
public class ViewTarget implements AnimationTarget {
    public final View view;

    public ViewTarget(View view) {
        this.view = view;
    }
}
