package presenter;

import android.util.Log;

/**
 * What a screen does once its permissions are settled; type tells the screen: 16 the main shell,
 * 15 the ID card screen, 14 the background colour choice.
 */
public final class PermissionPresenter {
    public final int type;
    public final Object target;

    public PermissionPresenter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public void onAllGranted() {
        switch (type) {
            default:
                Log.d("PermissionPresenter", "all permissions granted");
        }
    }
}
