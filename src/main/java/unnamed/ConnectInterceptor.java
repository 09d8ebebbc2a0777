/*
 * An interceptor step that finds a connection and an HTTP codec for the current request, stores
 * the codec on the shared exchange holder, then passes the request down the rest of the chain. It
 * reads the request, holder and timeouts directly from the chain, so the chain must be a
 * RealChain.
 */
package unnamed;

import java.io.IOException;

public final class ConnectInterceptor implements Interceptor {
    public final RequestQueue2 queue;

    public ConnectInterceptor(RequestQueue2 queue) {
        this.queue = queue;
    }

    @Override
    public Response2 intercept(Chain chain) throws IOException {
        RealChain realChain = (RealChain) chain;
        Request request = realChain.request;
        ExchangeHolder holder = realChain.holder;
        // Any method other than GET gets the more extensive connection health checks.
        boolean doExtensiveHealthChecks = !request.method.equals("GET");
        HttpExchangeCodec exchangeCodec;
        try {
            Chain internalChain = chain;
            exchangeCodec = holder
                    .find(realChain.connectTimeout, realChain.readTimeout, realChain.writeTimeout, 0,
                            this.queue.retryOnConnectionFailure,
                            doExtensiveHealthChecks)
                    .newCodec(this.queue, internalChain, holder);
            Object lock = holder.lock;
            synchronized (lock) {
                holder.codec = exchangeCodec;
            }
        } catch (IOException e) {
            // I/O failures from finding a connection or building the codec are rethrown wrapped in
            // InterceptException.
            throw new InterceptException(e);
        }
        return realChain.proceed(request, holder, exchangeCodec, holder.connection());
    }
}
