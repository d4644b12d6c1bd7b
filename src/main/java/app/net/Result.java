package app.net;

/**
 * The outcome of processing one frame with an {@link EncoderBase}.
 */
public class Result {
}
