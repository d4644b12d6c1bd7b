/*
 * Runs one GET request with a 5-second connect timeout and a 10-second read timeout. The body is
 * handed to ServerClient.post, which puts it under "result" in the message data with a null obj,
 * so the handler reads both kinds of answer in the same way.
 */
package http;

import android.os.Handler;
import android.util.Log;

import config.AppConfig;
import loader.ServerClient;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches url and posts exactly one message to the handler, also when the request fails (then
 * with "{}" as the result): kind 1 answers MSG_CONTENT_LIST, kind 2 MSG_VERSION_INFO.
 */
public final class FetchTask implements Runnable {
    public final int kind;
    public final Handler handler;
    public final String url;

    public FetchTask(int kind, Handler handler, String url) {
        this.kind = kind;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        // Preset to "{}" so that a failed request still posts an empty JSON object the handler can
        // parse.
        String result = "{}";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // readBody fails on an error status because getInputStream throws for it, so 4xx and
            // 5xx answers also end as "{}".
            result = ServerClient.readBody(conn);
        } catch (Exception e) {
            Log.e("UpdateCheckTask", url, e);
        }
        // Any kind other than 1 is answered as version info.
        ServerClient.post(handler, kind == 1 ? AppConfig.MSG_CONTENT_LIST : AppConfig.MSG_VERSION_INFO, result, null);
    }
}
