/*
 * Two mutable static flags that the tests reset to false directly.
 */
package state;

/**
 * Whether the ad SDK was initialised and started in this process.
 */
public final class SdkInitState {
    public static boolean initialized;
    public static boolean started;
}
