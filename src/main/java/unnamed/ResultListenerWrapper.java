/*
 * Adapts HttpResponseCallback so that each response's URL string, code, error, body bytes and
 * headers are passed unchanged to a held MessageDatabase's handleResponse.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ResultListenerWrapper implements HttpResponseCallback {
    public final Object delegate;

    public ResultListenerWrapper(IObjectWrapper objectWrapper) {
        this.delegate = Objects.requireNonNull(objectWrapper, "null reference");
    }

    public ResultListenerWrapper(MessageDatabase messageDatabase) {
        this.delegate = messageDatabase;
    }

    @Override
    public void onResponse(String str, int i, Throwable th, byte[] bArr, Map<String, List<String>> map) {
        ((MessageDatabase) this.delegate).handleResponse(str, i, th, bArr, map);
    }
}
