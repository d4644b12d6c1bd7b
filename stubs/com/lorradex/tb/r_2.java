// Stand-in for the ad SDK (Pangle/CSJ): holder of the two-outcome result listener.
package com.lorradex.tb;

/** Holds the result listener type. */
public class r_2 {
    /** Receives one of two outcomes with a message. */
    public interface i_2 {
        void i(String msg);

        void lo(String msg);
    }
}
