/*
 * Four camera states, declared in order from OFF to PREVIEW.
 */
package scheduler;

/**
 * The camera's state, from closed to previewing.
 */
public enum CaptureMode {
    OFF,
    ENGINE,
    BIND,
    PREVIEW
}
