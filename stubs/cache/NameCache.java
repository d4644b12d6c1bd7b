// Stand-in for the analytics SDK's cache of page names (the SDK fills it; here it starts empty).
package cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Display names by page code.
 */
public final class NameCache {
    public static final Map<String, String> names = new HashMap<>();

    private NameCache() {
    }
}
