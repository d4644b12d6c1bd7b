/*
 * Maps a share button's view id to its style's request code and looks up the last result path
 * stored under that code in PictureFragment's static imagePaths. If a path is found, it is handed
 * to FileShareHelper together with the application context. The codes are the same ones
 * StyleButtonClickListener stores, which is how a result saved for a style is found again.
 */
package listeners;

import android.view.View;

import com.example.magictools.R;
import com.example.magictools.ui.picture.PictureFragment;

import app.net.FileShareHelper;
import config.AppConfig;

/**
 * A share button of the photo-style screen: shares that style's last result, if there is one.
 */
public final class ShareButtonClickListener implements View.OnClickListener {
    public final PictureFragment fragment;

    public ShareButtonClickListener(PictureFragment pictureFragment) {
        this.fragment = pictureFragment;
    }

    @Override
    public void onClick(View view) {
        // A view with no mapping gives code 0, and a missing path for that code ends the click
        // below.
        String path = PictureFragment.imagePaths.get(requestCode(view.getId()));
        // No result exists yet for this style, so nothing is shared.
        if (path == null || path.isEmpty()) {
            return;
        }
        // requireContext throws when the fragment isn't attached; the application context is
        // passed on, not the activity.
        FileShareHelper.share(fragment.requireContext().getApplicationContext(), path);
    }

    /** The request code of a share button, 0 for another view. */
    static int requestCode(int id) {
        if (id == R.id.btn_share_cartoon_compound) {
            return AppConfig.REQUEST_CARTOON;
        } else if (id == R.id.btn_share_3d_cartoon_compound) {
            return AppConfig.REQUEST_CARTOON_3D;
        } else if (id == R.id.btn_share_cartoon_art_compound) {
            return AppConfig.REQUEST_CARTOON_ART;
        } else if (id == R.id.btn_share_cartoon_hand_compound) {
            return AppConfig.REQUEST_CARTOON_HAND;
        } else if (id == R.id.btn_share_cartoon_sketch_compound) {
            return AppConfig.REQUEST_CARTOON_SKETCH;
        } else if (id == R.id.btn_share_cartoon_design_compound) {
            return AppConfig.REQUEST_CARTOON_DESIGN;
        } else if (id == R.id.btn_share_color_photo) {
            return AppConfig.REQUEST_COLOR_PHOTO;
        }
        return 0;
    }
}
