package camera.stages;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import camera.CameraConnector;

/**
 * A base class for {@link CaptureStage} implementations with two modes. In mode 0 the stage forwards its callbacks to the stage returned by
 * {@link #getDelegate()} and follows its state. In any other mode the stage calls {@link #startDelegate(StageHost)} on attach when
 * {@link #shouldStart(StageHost)} holds and {@link #isReady(StageHost)} does not, and completes at once otherwise.
 */

public abstract class DelegatingStage extends CaptureStage {

    /**
     * Fixed at construction. Only mode 0 forwards callbacks.
     */
    public final int mode;

    public DelegatingStage(final int mode) {
        this.mode = mode;
    }

    public abstract boolean shouldStart(final StageHost host);

    public abstract boolean isReady(final StageHost host);

    public abstract void startDelegate(final StageHost host);

    public abstract CaptureStage getDelegate();

    @Override
    public void onAttach(final StageHost host) {
        switch (mode) {
            case 0:
                super.onAttach(host);
                // The listener is added before the delegate attaches, so every state change of the
                // delegate is mirrored. addListener also passes on the delegate's current state at
                // once.
                getDelegate().addListener(new StageCallback(this, 0));
                getDelegate().onAttach(host);
                return;
            default: {
                super.onAttach(host);
                // Either both checks hold for starting, or the stage completes immediately.
                final boolean ready = isReady(host);
                if (shouldStart(host) && !ready) {
                    startDelegate(host);
                } else {
                    setState(Integer.MAX_VALUE);
                }
                return;
            }
        }
    }

    @Override
    public final void onDetach(final StageHost host) {
        // In other modes, nothing is forwarded to the delegate.
        if (mode == 0) getDelegate().onDetach(host);
    }

    @Override
    public void onTotalResult(final CameraConnector connector, final CaptureRequest request, final TotalCaptureResult result) {
        if (mode == 0) getDelegate().onTotalResult(connector, request, result);
    }

    @Override
    public final void onPartialResult(final CameraConnector connector, final CaptureRequest request, final CaptureResult result) {
        if (mode == 0) getDelegate().onPartialResult(connector, request, result);
    }

    @Override
    public final void onRequest(final CameraConnector connector, final CaptureRequest request) {
        // super runs a deferred onAttach first, so the delegate is attached before it sees the
        // request.
        super.onRequest(connector, request);
        if (mode == 0) getDelegate().onRequest(connector, request);
    }
}
