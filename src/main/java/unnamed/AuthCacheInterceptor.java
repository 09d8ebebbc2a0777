/*
 * Adds cached authorization to outgoing requests before they are sent. The request URL is turned
 * into a key, and a matching CachingAuthenticator rewrites the request. A 401 or 407 answer drops
 * that cache entry and resends the plain request once.
 */
package unnamed;

import com.burgstaller.okhttp.digest.CachingAuthenticator;

import java.io.IOException;
import java.util.Map;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.platform.Platform;

/**
 * An OkHttp interceptor which preemptively adds authorization headers to requests for which it has
 * cached credentials.
 */
public class AuthCacheInterceptor implements Interceptor {
    public final Map<String, CachingAuthenticator> authCache;

    public AuthCacheInterceptor(Map<String, CachingAuthenticator> map) {
        this.authCache = map;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String formatKey = EncodingUtils.formatKey(request.url());
        CachingAuthenticator responseTransformer = this.authCache.get(formatKey);
        Connection connection = chain.connection();
        Route selectedRoute = connection != null ? connection.route() : null;
        Request transform = responseTransformer != null
                ? responseTransformer.authenticateWithState(selectedRoute, request)
                : null;
        if (transform == null) {
            transform = request;
        }
        Response proceed = chain.proceed(transform);
        int i = proceed != null ? proceed.code() : 0;
        // Retries only when a cached authenticator was used and this call removed its entry, so a
        // concurrent call that already removed it does not retry too.
        if (responseTransformer != null && (i == 401 || i == 407) && this.authCache.remove(formatKey) != null) {
            proceed.body().close();
            Platform.get().log("Cached authentication expired. Sending a new request.", Platform.INFO, null);
            // The resent request is the original one, without cached headers, and its response is
            // returned as it is.
            proceed = chain.proceed(request);
        }
        return proceed;
    }
}
