package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * An OkHttp interceptor which preemptively adds authorization headers to requests for which it has
 * cached credentials.
 */
public class AuthCacheInterceptor implements Interceptor {
    public final Map<String, ResponseTransformer> authCache;

    public AuthCacheInterceptor(Map<String, ResponseTransformer> map) {
        this.authCache = map;
    }

    @Override
    public Response2 intercept(Chain chain) throws IOException {
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Request request = realInterceptorChain.request;
        // Cached credentials are keyed by the formatted request URL.
        String formatKey = EncodingUtils.formatKey(request.url);
        ResponseTransformer responseTransformer = this.authCache.get(formatKey);
        RealInterceptorChain realInterceptorChain2 = (RealInterceptorChain) chain;
        StreamAllocation streamAllocation = realInterceptorChain2.streamAllocation;
        ConnectionRoute selectedRoute = streamAllocation != null ? streamAllocation.route : null;
        // A missing entry, or a transformer that returns null, sends the original request
        // unchanged.
        Request transform = responseTransformer != null
                ? responseTransformer.transform(selectedRoute, request)
                : null;
        if (transform == null) {
            transform = request;
        }
        Response2 proceed = realInterceptorChain2.proceed(transform, realInterceptorChain2.connectTimeout, realInterceptorChain2.readTimeout, realInterceptorChain2.streamAllocation);
        int i = proceed != null ? proceed.code : 0;
        // Only a 401 or 407 on a request that used a cached entry is retried, and only by the
        // caller that actually removed the entry. The retry happens once, with the original
        // request. A null response counts as code 0 and is never retried.
        if (responseTransformer != null && (i == 401 || i == 407) && this.authCache.remove(formatKey) != null) {
            // The first response body is closed before the retry is sent.
            proceed.body.close();
            CertificatePinnerFactory.logger.log(4, "Cached authentication expired. Sending a new request.", null);
            proceed = realInterceptorChain2.proceed(request, realInterceptorChain2.connectTimeout, realInterceptorChain2.readTimeout, realInterceptorChain2.streamAllocation);
        }
        return proceed;
    }
}
