/*
 * Wraps another OkHttp Authenticator and records which authenticator answered a challenge. When
 * the wrapped handler returns a request carrying an Authorization header, the handler is stored in
 * the caller-supplied map, under a key built from that request's URL. Whoever holds the map can
 * later look up the handler by key. The wrapped handler's request is returned unchanged.
 */
package unnamed;

import com.burgstaller.okhttp.digest.CachingAuthenticator;

import java.io.IOException;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class AuthCaptureInterceptor implements Authenticator {
    public final Authenticator next;

    public final Map<String, CachingAuthenticator> credentialsByKey;

    public AuthCaptureInterceptor(Authenticator next, Map<String, CachingAuthenticator> credentialsByKey) {
        this.next = next;
        this.credentialsByKey = credentialsByKey;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        Request request = this.next.authenticate(route, response);
        // A null request means the wrapped handler declined the challenge, so nothing is recorded
        // and null goes back to OkHttp.
        if (request != null && request.header("Authorization") != null) {
            Authenticator handler2 = this.next;
            // Only a wrapped handler that is also a CachingAuthenticator is stored; a later request
            // to the same key replaces the earlier entry.
            if (handler2 instanceof CachingAuthenticator) {
                String key = EncodingUtils.formatKey(request.url());
                this.credentialsByKey.put(key, (CachingAuthenticator)handler2);
            }
        }
        return request;
    }
}
