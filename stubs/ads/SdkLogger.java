// Stand-in for the ad SDK (Pangle/CSJ): the logger an app can hand to the SDK.
package ads;

/** Receives the SDK's log lines. */
public interface SdkLogger {
    void log(String tag, String msg);
}
