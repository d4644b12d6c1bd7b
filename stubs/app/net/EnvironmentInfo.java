// Stand-in for the analytics SDK's environment info.
package app.net;

/**
 * Facts about the device the report comes from.
 */
public class EnvironmentInfo {
    public static final EnvironmentInfo instance = new EnvironmentInfo();

    public String getPlatformType() {
        return "Android";
    }
}
