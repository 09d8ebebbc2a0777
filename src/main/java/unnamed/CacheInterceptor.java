package unnamed;

import java.io.IOException;

/**
 * Interceptor that wraps each response body in a {@link ProgressResponseBody} for the given listener.
 */
public final class CacheInterceptor implements bm2 {

    public final ProgressResponseBody.ProgressListener cacheFactory;

    public CacheInterceptor(final ProgressResponseBody.ProgressListener cacheFactory) {
        this.cacheFactory = cacheFactory;
    }

    @Override
    public final l84 a(bm2.a chain) throws IOException {
        ProgressResponseBody.ProgressListener responseProgressListener = cacheFactory;
        s34 realChain = (s34) chain;
        // Only the body is replaced. The rest of the original response is copied through the
        // builder.
        l84 originalResponse = realChain.a(realChain.f);

        l84.a builder = new l84.a(originalResponse);
        // The listener is notified as this wrapped body is read.
        builder.g = new ProgressResponseBody(originalResponse.g, responseProgressListener);
        return builder.a();
    }
}
