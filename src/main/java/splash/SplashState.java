/*
 * One process-wide instance, created eagerly, whose public jumpBlocked flag any code can read or
 * set without locking.
 */
package splash;

/**
 * State of the splash screen; while jumpBlocked is set it does not go on to the main screen.
 */
public final class SplashState {
    private static final SplashState INSTANCE = new SplashState();

    public boolean jumpBlocked;

    public static SplashState getInstance() {
        return INSTANCE;
    }
}
