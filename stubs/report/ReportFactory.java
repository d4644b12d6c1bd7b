// Stand-in for the analytics SDK's report builder.
package report;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds report records and adds them to a pending list.
 */
public final class ReportFactory {
    private ReportFactory() {
    }

    /**
     * Builds one record from its parts; null parts are left out.
     */
    public static JSONObject create(long interval, String prefix, String key, String title, int type, long time,
            long duration, Object target, Object extra, String session, String token, String signature, int platform,
            Map headers, String events, String path, boolean flag, JSONObject payload, String url,
            JSONArray attachments) {
        final JSONObject record = new JSONObject();
        try {
            record.put("interval", interval);
            record.put("prefix", prefix);
            record.put("key", key);
            record.put("title", title);
            record.put("type", type);
            record.put("time", time);
            record.put("duration", duration);
            record.putOpt("target", target);
            record.putOpt("extra", extra);
            record.put("session", session);
            record.put("token", token);
            record.putOpt("signature", signature);
            record.put("platform", platform);
            record.putOpt("headers", headers == null ? null : new JSONObject(headers));
            record.put("events", events);
            record.put("path", path);
            record.put("flag", flag);
            record.putOpt("payload", payload);
            record.putOpt("url", url);
            record.putOpt("attachments", attachments);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return record;
    }

    /**
     * Adds the record to the pending records.
     */
    public static void append(JSONArray pending, JSONObject record) {
        pending.put(record);
    }
}
