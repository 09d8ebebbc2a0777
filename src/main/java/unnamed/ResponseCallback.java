package unnamed;

import okhttp3.Response;

import java.io.IOException;

/**
 * The common interface for asynchronous call results.
 */
public interface ResponseCallback {

    /**
     * Invoked when the call gives a response back.
     *
     * @param call     the call.
     * @param response the response.
     * @throws IOException if handling the response fails.
     */
    void onResponse(Copyable call, Response response) throws IOException;

    /**
     * Invoked if the call has failed.
     *
     * @param call    the call.
     * @param failure the failure.
     */
    void onError(Copyable call, IOException failure);
}
