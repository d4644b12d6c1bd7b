// Stand-in for the ad SDK (Pangle/CSJ): the SDK entry (TTAdSdk).
package adsdk;

/** Hands out the ad manager. */
public class AdSdkHolder {
    private static final AdManager MANAGER = new AdManager();

    public static AdManager getManager() {
        return MANAGER;
    }
}
