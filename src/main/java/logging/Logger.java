/*
 * Joins message parts with spaces and writes them under a fixed tag, turning the numeric levels
 * into Android log priorities.
 */
package logging;

import android.util.Log;

/**
 * A tagged logger. Levels: 0 verbose, 1 info, 2 warning, 3 error.
 */
public final class Logger {
    /**
     * Indexed by level, so levels 0 to 3 map to these priorities in order.
     */
    private static final int[] PRIORITIES = {Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR};

    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Logs the parts joined by spaces at the given level.
     */
    public void log(int level, Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            // A space goes only between parts, so the message never starts with one; a null part
            // appends "null".
            if (message.length() > 0) message.append(' ');
            message.append(part);
        }
        // The level is clamped to 0..3 first, so -1 logs as verbose and 7 logs as error.
        Log.println(PRIORITIES[Math.max(0, Math.min(level, PRIORITIES.length - 1))], tag, message.toString());
    }
}
