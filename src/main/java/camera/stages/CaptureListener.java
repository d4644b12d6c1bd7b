package camera.stages;

/**
 * Told about every state change of a {@link CaptureStage}.
 */
public interface CaptureListener {

    /**
     * @param stage the stage whose state changed
     * @param state the new state, {@link Integer#MAX_VALUE} for complete
     */
    void onStateChanged(CaptureStage stage, int state);
}
