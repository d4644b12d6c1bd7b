// Stand-in for the ad SDK (Pangle/CSJ): the loaded-ad object.
package com.lorradex.pd;

/** A loaded ad. */
public class if_ {
}
