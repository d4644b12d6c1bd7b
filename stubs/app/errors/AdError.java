// Stand-in for the ad SDK (Pangle/CSJ): a splash load error.
package app.errors;

/** A load error with code and message. */
public class AdError {
    public final int code;
    public final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
