// Stand-in for the ad SDK (Pangle/CSJ): the SDK configuration (TTAdConfig).
package ads;

import java.util.Map;

/** The app id, name, options and logger the SDK starts with. */
public class AdConfig {
    public String appId;
    public String appName;
    public boolean earlyInit;
    public boolean extraOption;
    public SdkLogger logger;
    public Map<String, Object> extras;

    public AdConfig() {
    }

    /** Copies another configuration. */
    public AdConfig(AdConfig other) {
        this.appId = other.appId;
        this.appName = other.appName;
        this.earlyInit = other.earlyInit;
        this.extraOption = other.extraOption;
        this.logger = other.logger;
        this.extras = other.extras;
    }
}
