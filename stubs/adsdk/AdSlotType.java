// Stand-in for the ad SDK (Pangle/CSJ): the load type of an ad slot.
package adsdk;

/** How an ad slot is loaded. */
public enum AdSlotType {
    UNKNOWN
}
