// Stand-in for the ad SDK (Pangle/CSJ): the data of a loaded ad.
package com.lorradex.data;

/** A loaded ad's id and name. */
public class AdData {
    public String id;
    public String name;
}
