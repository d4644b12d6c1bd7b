package app.encoder;

import app.codec.ResultEncoder;

/**
 * The result encoder used when none is given.
 */
public final class DefaultEncoder implements ResultEncoder {
    public static final DefaultEncoder INSTANCE = new DefaultEncoder();
}
