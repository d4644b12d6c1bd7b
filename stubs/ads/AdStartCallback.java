// Stand-in for the ad SDK (Pangle/CSJ): the callback of the SDK start.
package ads;

/** Told whether the SDK started. */
public interface AdStartCallback {
    void onStartSuccess();

    void onStartFailed(int code, String msg);
}
