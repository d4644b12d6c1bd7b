// Stand-in for the ad SDK (Pangle/CSJ): holder of the dialog-closed callback.
package com.lorradex.tb;

import android.app.Dialog;

/** Holds the dialog-closed callback type. */
public class og {
    /** Called when a dialog closes. */
    public interface i_2 {
        void i(Dialog dialog);
    }
}
