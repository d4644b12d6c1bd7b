// Stand-in for the ad SDK (Pangle/CSJ): the SDK entry (TTAdSdk).
package ads;

/** Holds the configuration and hands out the ad manager. */
public class AdSdkHolder {
    public static AdConfig config;
    private static final AdManager MANAGER = new AdManager();

    public static AdManager getAdManager() {
        return MANAGER;
    }
}
