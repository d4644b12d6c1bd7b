package app.load;

/**
 * The parameters of one fetch.
 */
public final class FetchParams {
}
