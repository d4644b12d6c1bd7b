// Stand-in for the analytics SDK's manager (an outside service that can't be had here): disabled,
// with no app key.
package app.net;

import android.content.Context;

public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    public boolean disabled = true;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public String getAppKey(Context context) {
        return "";
    }
}
