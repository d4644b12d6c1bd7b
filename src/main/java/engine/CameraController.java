/*
 * Holds the CameraErrors instance given at construction in a final public field.
 */
package engine;

/**
 * Connects the job executor to the camera engine.
 */
public class CameraController {
    public final CameraErrors engine;

    public CameraController(CameraErrors engine) {
        this.engine = engine;
    }
}
