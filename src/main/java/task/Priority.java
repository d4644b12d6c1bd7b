package task;

/**
 * Task priorities, most urgent first.
 */
public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
