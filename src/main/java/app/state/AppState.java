/*
 * Holds one shared instance reached through getInstance; callers read and write its flag field
 * directly.
 */
package app.state;

/**
 * App-wide state; while navigationSuppressed is set a closing ad does not open the main screen.
 */
public final class AppState {
    private static final AppState INSTANCE = new AppState();

    public boolean navigationSuppressed;

    public static AppState getInstance() {
        return INSTANCE;
    }
}
