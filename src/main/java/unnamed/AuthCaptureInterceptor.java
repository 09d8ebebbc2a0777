package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * Wraps another handler and remembers it per request URL key whenever that handler's request
 * carries an Authorization header.
 */
public class AuthCaptureInterceptor implements Handler2 {
    public final Handler2 next;

    public final Map<String, ResponseTransformer> credentialsByKey;

    public AuthCaptureInterceptor(Handler2 next, Map<String, ResponseTransformer> credentialsByKey) {
        this.next = next;
        this.credentialsByKey = credentialsByKey;
    }

    @Override
    public Request handle(ConnectionRoute route, Response2 response) throws IOException {
        Request request = this.next.handle(route, response);
        if (request != null && request.headers.get("Authorization") != null) {
            Handler2 handler2 = this.next;
            // Only a wrapped handler that is also a ResponseTransformer is stored; a later request
            // to the same key replaces the earlier entry.
            if (handler2 instanceof ResponseTransformer) {
                String key = EncodingUtils.formatKey(request.url);
                this.credentialsByKey.put(key, (ResponseTransformer)handler2);
            }
        }
        return request;
    }
}
