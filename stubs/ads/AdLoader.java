// Stand-in for the ad SDK (Pangle/CSJ): the feed-ad loader of the tabs; cameraView is the view
// a merged camera callback of the app reads.
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Requests a feed ad of the given kind. The stand-in has no feed ads to place, so a request is
 * only logged.
 */
public class AdLoader {
    public final int kind;
    public Object cameraView;

    public AdLoader(int kind) {
        this.kind = kind;
    }

    public void loadAd(Activity activity, Context context) {
        Log.d("AdLoader", "feed ad " + kind + " requested, started=" + AdStarter.instance.started);
    }
}
