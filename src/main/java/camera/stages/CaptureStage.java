package camera.stages;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import camera.CameraConnector;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class of a capture stage. A state of Integer.MAX_VALUE means complete.
 */
public abstract class CaptureStage {

    public final ArrayList listeners = new ArrayList();
    public StageHost host;
    public int state;
    public boolean pendingAttach;

    /**
     * The host must be a CameraConnector. A stage that is already complete gets no onDetach and no
     * second completion. Clearing pendingAttach stops a later onRequest from attaching it.
     */
    public final void detach(final StageHost host) {
        final CameraConnector connector = (CameraConnector) host;
        connector.stages.remove(this);
        if (!isComplete()) {
            onDetach(host);
            setState(Integer.MAX_VALUE);
        }

        pendingAttach = false;
    }

    /**
     * Registers a listener to be notified when the state of this stage has changed, which can occur multiple times over the lifetime of an image
     * capture request.
     *
     * @param listener the listener to register
     */
    public final void addListener(final CaptureListener listener) {
        // A listener is added only once and gets the current state at once. That state may already
        // be complete, which lets callbacks act inside this call.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.onStateChanged(this, state);
        }
    }

    public void onDetach(final StageHost host) {
    }

    public final Object getCharacteristic(final CameraCharacteristics.Key camChar, final Object defaultVal) {
        final Object val = ((CameraConnector) host).characteristics.get(camChar);
        if (val != null) return val;

        return defaultVal;
    }

    /**
     * Updates the state and notifies the listeners.
     *
     * @param newState the new state, {@link Integer#MAX_VALUE} for complete (and the stage will be removed)
     */
    public final void setState(final int newState) {
        // Setting the current state again notifies no one.
        if (newState != state) {
            state = newState;
            // calls every listener with the new state; a copy is walked, since a listener may
            // remove itself from the list
            for (final CaptureListener listener : new ArrayList<CaptureListener>(listeners)) listener.onStateChanged(this, state);
            // On completion, the stage leaves the host's list before onFinish runs.
            if (state == Integer.MAX_VALUE) {
                ((CameraConnector) host).stages.remove(this);
                onFinish(host);
            }
        }
    }

    public void onRequest(final CameraConnector connector, final CaptureRequest request) {
        // Runs the attach that was deferred because the session did not exist yet.
        if (pendingAttach) {
            onAttach(connector);
            pendingAttach = false;
        }
    }

    public void onPartialResult(final CameraConnector connector, final CaptureRequest request, final CaptureResult result) {
    }

    public void onTotalResult(final CameraConnector connector, final CaptureRequest request, final TotalCaptureResult result) {
    }

    public void onFinish(final StageHost host) {
    }

    public final void attach(final StageHost host) {
        this.host = host;
        final CopyOnWriteArrayList stages = ((CameraConnector) host).stages;
        if (!stages.contains(this)) {
            stages.add(this);
        }

        // Without a session, onAttach waits for the next onRequest.
        if (((CameraConnector) host).session != null) {
            onAttach(host);
        } else {
            pendingAttach = true;
        }
    }

    public void onAttach(final StageHost host) {
        this.host = host;
    }

    public final boolean isComplete() {
        return state == Integer.MAX_VALUE;
    }
}
