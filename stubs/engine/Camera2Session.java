// Stand-in for the Camera2 session of CameraView's Camera2 engine (needs a camera device).
package engine;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import options.FocusMode;
import scheduler.CaptureMode;

/**
 * An open Camera2 capture session with its repeating request.
 */
public class Camera2Session {
    public final CameraCaptureSession captureSession;
    public final CaptureRequest.Builder requestBuilder;
    public final Settings settings = new Settings();
    public FocusMode focusMode = FocusMode.AUTO;

    public Camera2Session(CameraCaptureSession captureSession, CaptureRequest.Builder requestBuilder) {
        this.captureSession = captureSession;
        this.requestBuilder = requestBuilder;
    }

    /**
     * Puts the current focus mode into the builder.
     * @param old the mode used before
     * @return true when the request changed
     */
    public boolean applyFocusMode(CaptureRequest.Builder builder, FocusMode old) {
        final int mode;
        switch (focusMode) {
            case OFF:
                mode = CaptureRequest.CONTROL_AF_MODE_OFF;
                break;
            case CONTINUOUS:
                mode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
                break;
            default:
                mode = CaptureRequest.CONTROL_AF_MODE_AUTO;
                break;
        }
        final Integer before = builder.get(CaptureRequest.CONTROL_AF_MODE);
        builder.set(CaptureRequest.CONTROL_AF_MODE, mode);
        return before == null || before != mode || old != focusMode;
    }

    /**
     * Sends the builder's request as the new repeating request.
     */
    public void applyRepeatingRequest() {
        try {
            captureSession.setRepeatingRequest(requestBuilder.build(), null, null);
        } catch (CameraAccessException e) {
            throw wrapException(e);
        }
    }

    public static RuntimeException wrapException(CameraAccessException e) {
        return new IllegalStateException("Camera access failed, reason " + e.getReason(), e);
    }

    /**
     * The session's state.
     */
    public static class Settings {
        public CaptureMode state = CaptureMode.OFF;
    }
}
