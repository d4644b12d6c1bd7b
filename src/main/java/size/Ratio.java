/*
 * Reduces a pair of integers to lowest terms and hands out one shared Ratio for each reduced pair.
 */
package size;

import java.util.HashMap;

/**
 * An aspect ratio in lowest terms, e.g. 1920x1080 gives 16:9.
 */
public final class Ratio {
    /** Ratios already made, by "x:y". */
    public static final HashMap<String, Ratio> cache = new HashMap<>();

    public final int x;
    public final int y;

    private Ratio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the shared ratio of x to y.
     */
    public static synchronized Ratio of(int x, int y) {
        int a = Math.abs(x);
        int b = Math.abs(y);
        // Euclid's gcd: for 1920 and 1080 the remainders run 840, 240, 120, 0, which leaves a =
        // 120, so the result is 16:9.
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        // When both inputs are zero, a stays 0 and the division is skipped, giving 0:0. Signs are
        // kept, so -4:6 becomes -2:3.
        if (a > 0) {
            x /= a;
            y /= a;
        }
        final String key = x + ":" + y;
        Ratio ratio = cache.get(key);
        if (ratio == null) {
            ratio = new Ratio(x, y);
            cache.put(key, ratio);
        }
        return ratio;
    }
}
