// Stand-in for the ad SDK (Pangle/CSJ): a splash load error.
package app.errors;

/** A load error with its message. */
public class AdError {
    public final String msg;

    public AdError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
