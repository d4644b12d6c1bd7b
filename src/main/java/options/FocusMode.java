/*
 * Enumerates the three focus modes a camera setting can take.
 */
package options;

/**
 * Focus modes.
 */
public enum FocusMode {
    OFF,
    AUTO,
    CONTINUOUS
}
