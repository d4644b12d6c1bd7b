/*
 * Runs a list of stages one after another as a single stage: the constructor selects the first
 * step, and each host callback is forwarded only to the step at index. A StageCallback of kind 1
 * on the current step calls advance once that step reaches Integer.MAX_VALUE. advance then moves
 * to and attaches the next step, or completes this stage after the last one.
 */
package camera.stages;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import camera.CameraConnector;

import java.util.List;

/**
 * Sequentially runs one stage at a time.
 */

public final class SequenceStage extends CaptureStage {

    public final List stages;
    /**
     * -1 before any step is chosen, afterwards the position of the running step.
     */
    public int index = -1;

    public SequenceStage(final List stages) {
        this.stages = stages;
        // Picks step 0 without attaching it, since host is still unset; onAttach of this stage
        // attaches it later.
        advance();
    }

    @Override
    public final void onAttach(final StageHost host) {
        this.host = host;
        if (index >= 0) ((CaptureStage) stages.get(index)).onAttach(host);
    }

    @Override
    public final void onDetach(final StageHost host) {
        if (index >= 0) ((CaptureStage) stages.get(index)).onDetach(host);
    }

    @Override
    public final void onTotalResult(final CameraConnector connector, final CaptureRequest request, final TotalCaptureResult result) {
        if (index >= 0) ((CaptureStage) stages.get(index)).onTotalResult(connector, request, result);
    }

    @Override
    public final void onPartialResult(final CameraConnector connector, final CaptureRequest request, final CaptureResult result) {
        if (index >= 0) ((CaptureStage) stages.get(index)).onPartialResult(connector, request, result);
    }

    @Override
    public final void onRequest(final CameraConnector connector, final CaptureRequest request) {
        super.onRequest(connector, request);
        if (index >= 0) ((CaptureStage) stages.get(index)).onRequest(connector, request);
    }

    public final void advance() {
        final boolean initialize = index == -1;
        final boolean done = index == (stages.size() - 1);
        if (done) {
            setState(Integer.MAX_VALUE);
        } else {
            final CaptureStage current = (CaptureStage) stages.get(++index);
            // addListener reports the step's current state at once, so a step that is already at
            // Integer.MAX_VALUE makes advance run again from inside this call.
            current.addListener(new StageCallback(this, 1));
            // the listener may already have advanced the sequence, so the stage is looked up again
            if (!initialize) ((CaptureStage) stages.get(index)).onAttach(host);
        }
    }
}
