/*
 * Groups the cache and source decoders and the source and result encoders used to load one kind of
 * data.
 */
package app.provider;

import app.codec.Decoder;
import app.codec.ResultEncoder;
import app.codec.SourceEncoder;

/**
 * The decoders and encoders used to load one kind of data.
 */
public interface LoadProvider {
    Decoder cacheDecoder();

    Decoder sourceDecoder();

    SourceEncoder sourceEncoder();

    ResultEncoder resultEncoder();
}
