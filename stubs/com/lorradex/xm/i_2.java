// Stand-in for the ad SDK (Pangle/CSJ): a splash render error.
package com.lorradex.xm;

/** A render error with a message. */
public class i_2 {
    public final String msg;

    public i_2(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
