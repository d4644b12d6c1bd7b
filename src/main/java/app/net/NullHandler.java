package app.net;

import app.ads.AdDownloadListener;
import app.codec.Decoder;
import app.codec.SourceEncoder;
import app.resource.LoadedResource;

/**
 * A merged class: a decoder and source encoder that produce nothing (like a null decoder and
 * encoder), and a download listener of an ad that ignores the download.
 */
public final class NullHandler implements Decoder, SourceEncoder, AdDownloadListener {
    public NullHandler(int kind) {
    }

    public NullHandler(HandlerConfig config) {
    }

    public NullHandler(HandlerOptions options) {
    }

    /**
     * Decodes nothing; the result is always null.
     */
    @Override
    public LoadedResource decode(Object source, int width, int height) {
        return null;
    }

    @Override
    public String getId() {
        return "";
    }
}
