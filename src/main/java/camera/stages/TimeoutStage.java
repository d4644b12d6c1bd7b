package camera.stages;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import camera.CameraConnector;

/**
 * A {@link CaptureStage} which wraps another stage, removing the wrapped stage if the execution time exceeds the given timeout.
 */
public final class TimeoutStage extends DelegatingStage {

    public final CaptureStage delegate;
    public final long timeoutMs;
    public long startTime;

    public TimeoutStage(final long timeoutMs, final DelegatingStage delegate) {
        // Mode 0: callbacks are forwarded to delegate, and its state is followed.
        super(0);
        this.timeoutMs = timeoutMs;
        this.delegate = delegate;
    }

    @Override
    public void onTotalResult(final CameraConnector connector, final CaptureRequest request, final TotalCaptureResult result) {
        super.onTotalResult(connector, request, result);
        final boolean complete = isComplete();
        // The timeout is checked only when a total result arrives, so without results it never
        // fires. Detaching the delegate completes it, and this stage follows.
        if (!complete && (System.currentTimeMillis() > (startTime + timeoutMs))) {
            delegate.detach(connector);
        }
    }

    @Override
    public void onAttach(final StageHost host) {
        // Timing starts before the delegate is attached.
        startTime = System.currentTimeMillis();
        super.onAttach(host);
    }

    @Override
    public CaptureStage getDelegate() {
        return delegate;
    }

    // Only used by stages that do not run in delegating mode.
    @Override
    public boolean shouldStart(final StageHost host) {
        // Not consulted in mode 0.
        return false;
    }

    @Override
    public boolean isReady(final StageHost host) {
        return false;
    }

    @Override
    public void startDelegate(final StageHost host) {
    }

}
