// Stand-in for the ad SDK (Pangle/CSJ): a companion object of the delegate activity.
package com.lorradex.ui;

/** The delegate activity's companion. */
public class kw {
}
