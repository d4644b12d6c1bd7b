package engine;

import logging.Logger;

/**
 * The camera engine's error reporting.
 */
public class CameraErrors {
    public static final Logger logger = new Logger("CameraEngine");

    /** Told about every camera error, may be null. */
    public ErrorListener listener;

    /**
     * Logs the error and passes it to the engine's listener.
     */
    public static void dispatchError(CameraErrors engine, Exception error, boolean fatal) {
        logger.log(3, "Camera error:", error, "fatal:", fatal);
        if (engine != null && engine.listener != null) {
            engine.listener.onCameraError(error, fatal);
        }
    }

    /**
     * Receives camera errors.
     */
    public interface ErrorListener {
        void onCameraError(Exception error, boolean fatal);
    }
}
