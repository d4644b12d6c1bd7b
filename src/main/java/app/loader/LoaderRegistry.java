/*
 * Fixed LoadProvider that returns the same codec objects on every call. The cache decoder is
 * shared by all instances, each instance owns its source decoder and source encoder, and results
 * use the DefaultEncoder singleton.
 */
package app.loader;

import app.codec.Decoder;
import app.codec.ResultEncoder;
import app.codec.SourceEncoder;
import app.encoder.DefaultEncoder;
import app.net.HandlerConfig;
import app.net.NullHandler;
import app.provider.LoadProvider;

public final class LoaderRegistry implements LoadProvider {
    public static final NullHandler cacheDecoder = new NullHandler((HandlerConfig) null);
    public final NullHandler sourceDecoder = new NullHandler(14);
    public final NullHandler sourceEncoder = new NullHandler(12);

    @Override
    public final SourceEncoder sourceEncoder() {
        return this.sourceEncoder;
    }

    @Override
    public final ResultEncoder resultEncoder() {
        return DefaultEncoder.INSTANCE;
    }

    @Override
    public final Decoder cacheDecoder() {
        return cacheDecoder;
    }

    @Override
    public final Decoder sourceDecoder() {
        return this.sourceDecoder;
    }
}
