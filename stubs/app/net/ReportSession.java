// Stand-in for the analytics SDK's report session (its upload server can't be had: upload sends nothing).
package app.net;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sessions and records waiting to be reported, kept in the app's preferences.
 */
public class ReportSession {
    public static final ReportSession instance = new ReportSession();
    /** Largest report, in characters. */
    public static final int MAX_SIZE = 200 * 1024;

    public JSONArray sessions = new JSONArray();
    public JSONArray pendingRecords = new JSONArray();

    /**
     * The stored sessions; when there are none, a new one starting now with the report config
     * under "c".
     */
    public static JSONArray mergeSessions(JSONArray sessions, JSONObject config) {
        if (sessions != null && sessions.length() > 0) return sessions;
        final JSONArray merged = new JSONArray();
        try {
            merged.put(new JSONObject().put("s", System.currentTimeMillis()).putOpt("c", config));
        } catch (JSONException e) {
            return new JSONArray();
        }
        return merged;
    }

    /**
     * Whether adding the text would make the report too large.
     */
    public boolean exceedsLimit(String text) {
        return sessions.toString().length() + pendingRecords.toString().length() + text.length() > MAX_SIZE;
    }

    /**
     * Hands the pending records and clicks over for upload and drops them.
     */
    public void upload(Context context) {
        for (int i = 0; i < sessions.length(); i++) {
            final JSONObject session = sessions.optJSONObject(i);
            if (session != null) session.remove("p");
        }
        pendingRecords = new JSONArray();
        persist(context);
    }

    /**
     * Saves the sessions and pending records.
     */
    public void persist(Context context) {
        context.getSharedPreferences("report_session", Context.MODE_PRIVATE).edit()
                .putString("sessions", sessions.toString())
                .putString("records", pendingRecords.toString())
                .apply();
    }
}
