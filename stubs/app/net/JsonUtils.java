// Stand-in for the analytics SDK's JSON helper.
package app.net;

import org.json.JSONArray;

/**
 * JSON helpers of the reporter.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * The array as text, "" for null.
     */
    public static String serialize(JSONArray array) {
        return array == null ? "" : array.toString();
    }
}
