/*
 * Builds one report record from a fixed set of event, session and request values and adds it to
 * the report session's pending records, uploading stored data first when the record would push the
 * session past its limit. Each run reads the current report interval and does nothing when it is
 * not positive. The prefix is always empty and the type always 1, both fixed in the constructor.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import cache.NameCache;
import report.ReportFactory;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportUploadTask implements Runnable {
    public final ReportSession session;
    public final Context context;
    public final String prefix;
    public final String key;
    public final String title;
    public final int type;
    public final long time;
    public final String sessionId;
    public final JSONArray events;
    public final String token;
    public final JSONArray extras;
    public final String signature;
    public final Map headers;
    public final boolean flag;
    public final JSONObject payload;
    public final String url;
    public final JSONArray attachments;

    public ReportUploadTask(final ReportSession session, final Context context, final String key, final String title, final long time, final String sessionId, final JSONArray events, final String token, final JSONArray extras, final String signature, final Map headers, final boolean flag, final JSONObject payload, final String url, final JSONArray attachments) {
        this.session = session;
        this.context = context;
        this.prefix = "";
        this.key = key;
        this.title = title;
        this.type = 1;
        this.time = time;
        this.sessionId = sessionId;
        this.events = events;
        this.token = token;
        this.extras = extras;
        this.signature = signature;
        this.headers = headers;
        this.flag = flag;
        this.payload = payload;
        this.url = url;
        this.attachments = attachments;
    }

    @Override
    public final void run() {
        final long interval = AdInitTask.getInstance().config.reportConfig.interval;
        // A zero or negative interval turns reporting off, so no record is built or stored.
        if (interval <= 0L) {
            return;
        }
        final String eventsText = JsonUtils.serialize(this.events);
        // builds "/label[index]#detail" segments; any malformed entry yields an empty path
        String path;
        if (extras == null) {
            path = "";
        }
        else if (extras.length() == 0) {
            path = "";
        }
        else {
            final StringBuilder sb = new StringBuilder();
            try {
                for (int n = 0; n < extras.length(); ++n) {
                    final JSONObject entry = (JSONObject)extras.get(n);
                    final String code = entry.getString("p");
                    String label;
                    // Labels come from the name cache first; when the cache has no non-empty entry
                    // the code is transformed instead, and a null result becomes an empty label.
                    if (TextUtils.isEmpty(label = NameCache.names.get(code))) {
                        label = StringHelper.instance.transform(0, code);
                    }
                    if (label == null) {
                        label = "";
                    }
                    // Each entry must have both "p" and "i", while "d" is optional; an entry
                    // {"p":"a","i":"2","d":"x"} whose label is L adds "/L[2]#x".
                    final String index = entry.getString("i");
                    sb.append("/").append(label).append("[").append(index).append("]");
                    final String detail = entry.optString("d");
                    if (!TextUtils.isEmpty(detail)) {
                        sb.append("#" + detail);
                    }
                }
                path = sb.toString();
            }
            catch (Exception ex) {
                // Any bad entry, such as a non-object element or a missing key, drops the whole
                // path rather than only that entry.
                path = "";
            }
        }
        final StringHelper helper = StringHelper.instance;
        final String sessionName = helper.transform(1, this.sessionId);
        final String tokenName = helper.transform(1, this.token);
        // Null transformed session and token names are passed as empty strings, so the factory
        // never receives null for them.
        final JSONObject record = ReportFactory.create(interval, prefix, key, title, type, time, 0L, null, null, sessionName == null ? "" : sessionName, tokenName == null ? "" : tokenName, signature, 3, headers, eventsText, path, flag, payload, url, attachments);
        // The size check uses the record before "np" is added; an upload triggered here sends
        // stored data before this record is appended.
        if (session.exceedsLimit(record.toString())) {
            session.upload(context);
        }
        try {
            record.put("np", "");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The record is appended to the pending list and the session is saved, so it persists
        // until a later upload.
        ReportFactory.append(session.pendingRecords, record);
        session.persist(context);
    }
}
