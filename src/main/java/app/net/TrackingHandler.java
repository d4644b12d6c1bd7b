package app.net;

import app.ads.AdDownloadListener;
import app.codec.Decoder;
import app.codec.SourceEncoder;
import app.resource.LoadedResource;

/**
 * A merged class: a decoder and source encoder that produce nothing (like a null decoder and
 * encoder), and a download listener of an ad that ignores the download. The kind is kept only.
 */
public final class TrackingHandler implements Decoder, SourceEncoder, AdDownloadListener {
    public final int kind;

    public TrackingHandler(int kind) {
        this.kind = kind;
    }

    public TrackingHandler(HandlerConfig config) {
        this.kind = 0;
    }

    public TrackingHandler(TrackingOptions options) {
        this.kind = 0;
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
