// Stand-in for the ad SDK (Pangle/CSJ): the native video controller.
package com.lorradex.hlj;

/** Controls an ad video. */
public interface if_ {
    /** Pauses the video. */
    void f();

    /** Whether the video is playing. */
    boolean rw();

    /** Pauses or resumes. */
    void qd();

    /** Told when fullscreen changes. */
    interface lo {
        void i(boolean fullScreen);
    }

    /** Told about playback. */
    interface if__2 {
        void q_();

        void i(long current, long total);

        void r_();

        void s_();

        void t_();
    }
}
