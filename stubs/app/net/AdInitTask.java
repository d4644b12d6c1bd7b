// Stand-in for the analytics SDK's init task (an outside service that can't be had here): it keeps
// a handler on the main thread and sends nothing.
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdInitTask {
    private static AdInitTask instance;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AdInitTask getInstance() {
        if (instance == null) {
            instance = new AdInitTask();
        }
        return instance;
    }

    /** Set by init; PageTracker reports the SDK initialised from then on. */
    public boolean initialized;

    public void init(Context context) {
        initialized = true;
    }

    /** The SDK's settings; none come from a server here, so reporting stays off. */
    public final Config config = new Config();

    public static final class Config {
        public final ReportConfig reportConfig = new ReportConfig();
    }

    public static final class ReportConfig {
        /** Report interval in milliseconds; zero or less turns reporting off. */
        public long interval;

        public org.json.JSONObject toJson() {
            final org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("interval", interval);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }
    }
}
