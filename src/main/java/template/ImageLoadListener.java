/*
 * Receives a decoded bitmap from Glide and puts it into one child of the fragment's collage
 * layout. That child is looked up when the bitmap arrives, not when the load began.
 */
package template;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.magictools.ui.notifications.NotificationsFragment;

/**
 * Bitmap target of one collage cell: a loaded bitmap goes into cell index of the fragment's
 * current CollageLayout.
 */
public class ImageLoadListener extends CustomTarget<Bitmap> {
    public final NotificationsFragment fragment;
    public final int index;

    public ImageLoadListener(NotificationsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // The layout may have fewer children by the time the load finishes, for example index 3
        // with only two children, so such a bitmap is dropped.
        if (index < fragment.collageLayout.getChildCount()) {
            ((ImageView) fragment.collageLayout.getChildAt(index)).setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
