// Stand-in for the ad SDK (Pangle/CSJ): the load type of an ad slot.
package ads;

/** How an ad slot is loaded. */
public enum AdSlotType {
    UNKNOWN
}
