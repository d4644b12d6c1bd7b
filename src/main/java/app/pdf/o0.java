package app.pdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Target of a PDF to write: an s_2 document made on it saves itself into this stream when closed.
 */
public final class o0 {
    public final OutputStream out;

    public o0(OutputStream out, t0 properties) {
        this.out = out;
    }

    public void close() throws IOException {
        out.close();
    }
}
