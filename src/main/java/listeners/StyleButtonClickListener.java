/*
 * Turns a style button's id into its request code, stores that code in PictureFragment's static
 * selectedMode and opens the picker under it. The same codes later key the results that
 * ShareButtonClickListener shares, so the two mappings must stay in step.
 */
package listeners;

import android.view.View;

import com.example.magictools.R;
import com.example.magictools.ui.picture.PictureFragment;

import config.AppConfig;

/**
 * A style button of the photo-style screen: takes the style's request code as the selected mode
 * and opens the picker under that code.
 */
public final class StyleButtonClickListener implements View.OnClickListener {
    public final PictureFragment fragment;

    public StyleButtonClickListener(PictureFragment pictureFragment) {
        this.fragment = pictureFragment;
    }

    @Override
    public void onClick(View view) {
        int code = requestCode(view.getId());
        // A view with no mapping leaves selectedMode unchanged and opens nothing.
        if (code == 0) {
            return;
        }
        // selectedMode is static and shared by every PictureFragment, and it is set before the
        // picker opens, so it already names this style when the picked image comes back.
        PictureFragment.selectedMode = code;
        PictureFragment.openPicker(fragment, code);
    }

    /** The request code of a style button, 0 for another view. */
    static int requestCode(int id) {
        if (id == R.id.btn_cartoon_compound) {
            return AppConfig.REQUEST_CARTOON;
        } else if (id == R.id.btn_3d_cartoon_compound) {
            return AppConfig.REQUEST_CARTOON_3D;
        } else if (id == R.id.btn_cartoon_art_compound) {
            return AppConfig.REQUEST_CARTOON_ART;
        } else if (id == R.id.btn_cartoon_hand_compound) {
            return AppConfig.REQUEST_CARTOON_HAND;
        } else if (id == R.id.btn_cartoon_sketch_compound) {
            return AppConfig.REQUEST_CARTOON_SKETCH;
        } else if (id == R.id.btn_cartoon_design_compound) {
            return AppConfig.REQUEST_CARTOON_DESIGN;
        } else if (id == R.id.btn_old_photo) {
            return AppConfig.REQUEST_COLOR_PHOTO;
        }
        return 0;
    }
}
