package camera.stages;

/**
 * The camera engine that runs capture stages.
 */
public interface StageHost {
}
