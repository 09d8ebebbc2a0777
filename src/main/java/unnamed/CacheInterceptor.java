/*
 * Passes each request down the OkHttp chain unchanged, then rebuilds the returned response so that
 * its body is read through a ProgressResponseBody reporting to the listener held in cacheFactory.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Interceptor that wraps each response body in a {@link ProgressResponseBody} for the given listener.
 */
public final class CacheInterceptor implements Interceptor {

    public final ProgressResponseBody.ProgressListener cacheFactory;

    public CacheInterceptor(final ProgressResponseBody.ProgressListener cacheFactory) {
        this.cacheFactory = cacheFactory;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        ProgressResponseBody.ProgressListener responseProgressListener = cacheFactory;
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Response originalResponse = realChain.proceed(realChain.request());

        Response.Builder builder = originalResponse.newBuilder();
        // Only the body is swapped; newBuilder carries over the original status, headers and
        // request.
        builder.body(new ProgressResponseBody(originalResponse.body(), responseProgressListener));
        return builder.build();
    }
}
