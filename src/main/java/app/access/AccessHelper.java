package app.access;

import java.lang.reflect.AccessibleObject;

/**
 * Makes non-public members usable by reflection.
 */
public final class AccessHelper {
    public static final AccessHelper INSTANCE = new AccessHelper();

    public void makeAccessible(AccessibleObject member) {
        member.setAccessible(true);
    }
}
