// Stand-in for the ad SDK (Pangle/CSJ): the load-result callback.
package com.lorradex.nn;

import com.lorradex.pd.if_;

/** Called with a load error or with the loaded ad. */
public interface f_2 {
    void i(int code, String msg);

    void i(if_ ad);
}
