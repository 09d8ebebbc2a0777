/*
 * Groups a callbacks object, a client id and an ApiRequest in final fields, with no behaviour of
 * its own.
 */
package unnamed;

public final class ClientCallbackHolder {
    public final com.google.android.gms.common.api.internal.q callbacks;
    public final int clientId;
    public final ApiRequest<?> request;

    public ClientCallbackHolder(com.google.android.gms.common.api.internal.q callbacks, int clientId, ApiRequest<?> request) {
        this.callbacks = callbacks;
        this.clientId = clientId;
        this.request = request;
    }
}
