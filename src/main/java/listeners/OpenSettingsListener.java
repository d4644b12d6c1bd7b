/*
 * Dialog button handler that opens the system app-details screen for this app's own package, built
 * from the target's package name.
 */
package listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Dialog action that opens the system details page of this app (mode 0), where a refused
 * permission can be granted by hand.
 */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public OpenSettingsListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The target is cast to Activity, so it must be one; it supplies both the package name and
        // the context that starts the settings screen.
        Activity activity = (Activity) target;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.fromParts gives "package:" followed by the package name, which tells the details
        // screen which app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
