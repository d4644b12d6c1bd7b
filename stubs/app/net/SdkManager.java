// Stand-in for the analytics SDK's manager (an outside service that can't be had here): enabled,
// with the app key of the manifest's ANALYTICS_APPKEY meta-data; the SDK's stand-ins send nothing.
package app.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    public boolean disabled;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("ANALYTICS_APPKEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
