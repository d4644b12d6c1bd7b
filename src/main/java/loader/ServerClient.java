/*
 * Runs each HTTP exchange on a new thread and reports back only through Message objects posted to
 * the caller's Handler, so callers never block and handle the results on the handler's thread.
 * upload and fetch post the body text under "result", while download posts progress strings and
 * then the saved path as obj. On failure each method posts a fallback message instead of throwing,
 * so the handler always receives a final message. All of them share readBody, copy and post.
 */
package loader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

/**
 * The app's HTTP client for the conversion server: uploads, status requests and downloads, each on
 * a thread of its own, answered to the handler as a Message.
 */
public final class ServerClient {

    private ServerClient() {
    }

    /**
     * Posts the streams as one multipart form, each part under its name. The reply reaches the
     * handler as what = code with the body under "result".
     */
    public static void upload(final int code, final Handler handler, final String url,
                              final List<InputStream> streams, final List<String> names) {
        new Thread(() -> {
            String body;
            try {
                // A random UUID in the boundary keeps it from turning up inside the file bytes.
                String boundary = "----MagicTools" + UUID.randomUUID();
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = conn.getOutputStream()) {
                    // streams and names are paired by index, so names needs at least as many
                    // entries as streams; every part uses the field name "file", so the server
                    // receives the field repeated.
                    for (int i = 0; i < streams.size(); i++) {
                        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                                + names.get(i) + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
                        out.write(head.getBytes(StandardCharsets.UTF_8));
                        // Each stream is closed right after its part is written, so the caller
                        // hands ownership of the streams to this method.
                        try (InputStream in = streams.get(i)) {
                            copy(in, out);
                        }
                        // The CRLF ends the part's content before the next boundary line.
                        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                    // The closing boundary carries two trailing dashes, which ends the multipart
                    // body.
                    out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                }
                // Reading the body after the output stream closes completes the request and waits
                // for the answer.
                body = readBody(conn);
                // The shared flag is set only after a successful upload, before the reply is
                // posted.
                AppConfig.notifyFinish = true;
            } catch (Exception e) {
                Log.e("upload", url, e);
                // Any failure, an error status included, posts "{}" so the handler parses an empty
                // object.
                body = "{}";
            }
            post(handler, code, body, null);
        }).start();
    }

    /** Asks for a task's status; the reply reaches the handler as what = 0. */
    public static void fetch(final Handler handler, final String url) {
        new Thread(() -> {
            String body;
            try {
                // A plain GET with no timeouts set here, unlike FetchTask.
                body = readBody((HttpURLConnection) new URL(url).openConnection());
            } catch (Exception e) {
                Log.e("fetch", url, e);
                // The fallback body reports status "error", so a caller reading the status sees a
                // failed state instead of an empty object.
                body = "{\"status\":\"error\"}";
            }
            // what is always 0 for status replies, whatever the url.
            post(handler, 0, body, null);
        }).start();
    }

    /**
     * Saves the file at url into the folder the Files tab lists, posting MSG_PROGRESS while it
     * comes and MSG_FILE_READY with its path at the end, or MSG_TIMEOUT when it fails.
     */
    public static void download(final String url, final Handler handler) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Reading the header sends the request; the name comes from Content-Disposition,
                // or else from the url's last segment.
                String name = fileName(conn.getHeaderField("Content-Disposition"), url);
                File dir = new File(AppConfig.outputDir);
                // The result of mkdirs is ignored; if the folder can't be made, opening the file
                // fails and the catch posts MSG_TIMEOUT.
                dir.mkdirs();
                // An existing file of the same name is overwritten.
                File file = new File(dir, name);
                save(conn, file, handler, AppConfig.MSG_PROGRESS);
                // The absolute path travels as obj, not in the data bundle.
                post(handler, AppConfig.MSG_FILE_READY, null, file.getAbsolutePath());
            } catch (Exception e) {
                Log.e("download", url, e);
                // the task is cleared by now, so no timeout would follow: the screen gets it here
                post(handler, AppConfig.MSG_TIMEOUT, null, null);
            }
        }).start();
    }

    /**
     * Saves the connection's answer into file in 8 KB blocks, posting what with "NN%" after each
     * block when the length is known.
     */
    public static void save(HttpURLConnection conn, File file, Handler handler, int what) throws IOException {
        // This is -1 when the server sends no length, and then no progress is posted.
        long total = conn.getContentLengthLong();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            long got = 0;
            int n;
            // The loop ends when read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                got += n;
                if (total > 0) {
                    // Long integer division truncates: 12288 of 40000 bytes gives 1228800 / 40000
                    // = 30, posted as "30%"; one message is posted per block read.
                    post(handler, what, null, got * 100 / total + "%");
                }
            }
        }
    }

    private static String fileName(String disposition, String url) throws IOException {
        // Takes everything after "filename=", drops the quotes and trims, e.g. attachment;
        // filename="a%20b.pdf" gives a%20b.pdf, which decodes to "a b.pdf".
        if (disposition != null && disposition.contains("filename=")) {
            String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
            // getName keeps only the last path component, e.g. "../x.pdf" becomes "x.pdf", so the
            // file lands directly in outputDir.
            return new File(URLDecoder.decode(name, "UTF-8")).getName();
        }
        // Without the header the name is everything after the url's last slash, e.g.
        // ".../f.pdf?x=1" gives "f.pdf?x=1".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The body of the connection's answer, as UTF-8 text. */
    public static String readBody(HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            copy(in, out);
        }
        // The bytes are collected whole and decoded once, so a multi-byte UTF-8 character split
        // across two reads stays intact.
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    /** Sends what with obj to the handler, and result under "result" in its data when not null. */
    public static void post(Handler handler, int what, String result, Object obj) {
        // obtainMessage takes a pooled Message already targeted at this handler, with obj
        // attached.
        Message msg = handler.obtainMessage(what, obj);
        // A message with a null result carries no data bundle, so reading "result" from it gives
        // null.
        if (result != null) {
            Bundle data = new Bundle();
            data.putString("result", result);
            msg.setData(data);
        }
        // Called from the worker threads; the message is then handled on the handler's own looper
        // thread.
        handler.sendMessage(msg);
    }
}
