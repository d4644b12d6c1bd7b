/*
 * Combines several capture stages so that they act as one. Each child gets a StageCallback built
 * with this stage. Attach, detach, request and result calls are then passed on, in list order,
 * only to children not yet complete. stages keeps the full set; remaining starts as a second copy
 * of the same children.
 */
package camera;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import camera.stages.CaptureStage;
import camera.stages.StageCallback;
import camera.stages.StageHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs several stages at once and completes when all of them have completed.
 */
public final class ParallelStage extends CaptureStage {

    public final List stages;
    /** Stages not yet complete. */
    public final List remaining;

    public ParallelStage(final List stages) {
        // Both lists are copies, so later changes to the caller's list do not affect this stage.
        this.stages = new ArrayList(stages);
        this.remaining = new ArrayList(stages);
        // Listeners are registered in the constructor, so each child reports state changes to this
        // stage even before the stage is attached.
        for (final Object stage : stages) {
            ((CaptureStage) stage).addListener(new StageCallback(this, 2));
        }
    }

    @Override
    public void onAttach(final StageHost host) {
        // super runs first, so this stage is attached before any of its children.
        super.onAttach(host);
        for (final Object stage : stages) {
            // A child that completed earlier is skipped and never receives the host.
            if (!((CaptureStage) stage).isComplete()) ((CaptureStage) stage).onAttach(host);
        }
    }

    @Override
    public void onDetach(final StageHost host) {
        for (final Object stage : stages) {
            if (!((CaptureStage) stage).isComplete()) ((CaptureStage) stage).onDetach(host);
        }
    }

    @Override
    public void onRequest(final CameraConnector connector, final CaptureRequest request) {
        // This stage sees the request first, then each unfinished child in list order.
        super.onRequest(connector, request);
        for (final Object stage : stages) {
            if (!((CaptureStage) stage).isComplete()) ((CaptureStage) stage).onRequest(connector, request);
        }
    }

    @Override
    public void onPartialResult(final CameraConnector connector, final CaptureRequest request, final CaptureResult result) {
        for (final Object stage : stages) {
            // Completion is checked again on each call, so a child that completes during a capture
            // gets no results after that point.
            if (!((CaptureStage) stage).isComplete()) ((CaptureStage) stage).onPartialResult(connector, request, result);
        }
    }

    @Override
    public void onTotalResult(final CameraConnector connector, final CaptureRequest request, final TotalCaptureResult result) {
        for (final Object stage : stages) {
            if (!((CaptureStage) stage).isComplete()) ((CaptureStage) stage).onTotalResult(connector, request, result);
        }
    }
}
