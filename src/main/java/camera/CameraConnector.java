/*
 * Holds the camera characteristics, the capture session and the list of stages. stages is a
 * CopyOnWriteArrayList, so it can be iterated while another thread adds or removes a stage,
 * without ConcurrentModificationException.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;

import camera.stages.StageHost;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Camera2 engine that holds the active capture stages.
 */
public class CameraConnector implements StageHost {

    /** Stages that get the capture callbacks. */
    public final CopyOnWriteArrayList stages = new CopyOnWriteArrayList();
    /**
     * Not final, so it can be replaced after construction.
     */
    public CameraCharacteristics characteristics;
    /** The capture session, null until the camera is open. */
    public CameraCaptureSession session;

    public CameraConnector(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }
}
