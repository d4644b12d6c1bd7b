/*
 * Wraps one upload as a Runnable so that it can run off the caller's thread. run passes the code,
 * handler and address to ServerClient.upload, together with the single stream and its file name.
 */
package app.task;

import android.os.Handler;

import loader.ServerClient;

import java.io.InputStream;
import java.util.Collections;

/**
 * Uploads one file to a processing address; the reply reaches the handler as what = code with the
 * body under "result".
 */
public final class ProcessTask implements Runnable {
    public final int code;
    public final Handler handler;
    public final InputStream input;
    public final String url;
    public final String fileName;

    // fileLength is not sent; the parameter stays for OldPhotoFixActivity's call.
    public ProcessTask(int code, Handler handler, InputStream input, String url, String fileName, String fileLength) {
        this.code = code;
        this.handler = handler;
        this.input = input;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // One-element lists fit the multi-file upload signature with exactly one part.
        ServerClient.upload(code, handler, url, Collections.singletonList(input), Collections.singletonList(fileName));
    }
}
