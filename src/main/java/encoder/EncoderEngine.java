/*
 * Holds a shared logger tagged EncoderEngine; the private constructor prevents instances.
 */
package encoder;

import logging.Logger;

/**
 * The engine that runs the media encoders.
 */
public final class EncoderEngine {
    public static final Logger LOG = new Logger("EncoderEngine");

    private EncoderEngine() {
    }
}
