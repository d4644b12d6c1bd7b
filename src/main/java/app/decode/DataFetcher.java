package app.decode;

import app.load.FetchParams;

import java.net.MalformedURLException;

/**
 * Implementations hand out data through loadData and can be cancelled and released.
 */
public interface DataFetcher {
    void cancel();

    String getId();

    /**
     * The result type depends on the implementation, such as a stream or a descriptor.
     */
    Object loadData(FetchParams params) throws MalformedURLException;

    void release();
}
