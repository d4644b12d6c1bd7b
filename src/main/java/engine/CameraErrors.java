/*
 * Reports camera errors by writing the error and its fatal flag at error level to one shared
 * logger tagged CameraEngine, whatever engine is passed.
 */
package engine;

import logging.Logger;

/**
 * The camera engine's error reporting.
 */
public class CameraErrors {
    public static final Logger logger = new Logger("CameraEngine");

    /**
     * Logs the error; no one else listens for camera errors.
     */
    public static void dispatchError(CameraErrors engine, Exception error, boolean fatal) {
        logger.log(3, "Camera error:", error, "fatal:", fatal);
    }
}
