/*
 * Enumerates the four flash modes that applyFlash takes.
 */
package options;

/**
 * Flash modes.
 */
public enum Flash {
    OFF,
    ON,
    AUTO,
    TORCH
}
