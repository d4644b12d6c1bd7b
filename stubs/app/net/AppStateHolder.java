// Stand-in for the analytics SDK's state holder (an outside service that can't be had here).
package app.net;

public final class AppStateHolder {
    private static final AppStateHolder INSTANCE = new AppStateHolder();
    public static boolean enabled;

    public static AppStateHolder getInstance() {
        return INSTANCE;
    }
}
