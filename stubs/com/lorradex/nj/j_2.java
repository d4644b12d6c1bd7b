// Stand-in for the ad SDK (Pangle/CSJ): the concrete video controller.
package com.lorradex.nj;

import com.lorradex.hlj.if_;

/** A video controller; the stand-in has no video. */
public class j_2 implements if_ {
    @Override
    public void f() {
    }

    @Override
    public boolean rw() {
        return false;
    }

    @Override
    public void qd() {
    }

    /** Resumes, or plays from the start. */
    public void qd(boolean fromStart) {
    }
}
