/*
 * Runs one HTTP exchange over the chain's codec. It writes the request headers and sends the body,
 * unless an "Expect: 100-continue" request got a final answer first. It then finishes the request
 * and reads the response headers, reading again past one interim 100. Next it attaches the
 * response body, or an empty one for an accepted protocol switch, and stops new streams on the
 * connection when either side sends "Connection: close". Finally it rejects a 204 or 205 that
 * reports content. The chain passed in must be a RealChain, whose codec, stream allocation and
 * connection it reads.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Objects;
import java.util.logging.Logger;

public final class ExpectContinueInterceptor implements Interceptor {

    public static final int HTTP_CONTINUE = 100;
    public static final int HTTP_SWITCHING_PROTOCOLS = 101;

    /**
     * When true, a 101 Switching Protocols response gets an empty body instead of one opened from
     * the codec.
     */
    public final boolean allowUpgrade;

    public ExpectContinueInterceptor(boolean allowUpgradeProtocol) {
        allowUpgrade = allowUpgradeProtocol;
    }

    @Override
    public Response2 intercept(Chain chain) throws IOException {
        RealChain realChain = (RealChain) chain;
        HttpExchangeCodec httpCodec = realChain.httpCodec;
        StreamAllocation streamAllocation = realChain.streamAllocation;
        Connection connection = realChain.connection;
        Request request = realChain.request;
        // Taken before the headers are written, so sentRequestAtMillis covers the whole request
        // write.
        long timestampRequestSent = System.currentTimeMillis();
        Objects.requireNonNull(realChain.eventListener);
        httpCodec.writeRequestHeaders(request);
        Objects.requireNonNull(realChain.eventListener);

        Response2.Builder responseBuilder = null;
        if (HttpMethods.permitsRequestBody(request.method)
                && request.body != null) {

            // With "Expect: 100-continue", send the headers and wait for the interim response before the body
            if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
                httpCodec.flushRequest();
                Objects.requireNonNull(realChain.eventListener);
                // A null builder here means the server agreed to take the body; a non-null one is
                // its final answer, and the body is then never sent.
                responseBuilder = httpCodec.readResponseHeaders(true);
            }

            if (responseBuilder == null) {
                // start the upload
                Objects.requireNonNull(realChain.eventListener);
                long contentLength = request.body.contentLength();
                // The codec's body sink is sized by the declared content length; CountingSink
                // totals the bytes written through it.
                CountingSink requestBodyOut = new CountingSink(httpCodec.createRequestBody(request, contentLength));
                Logger logger = SinkUtils.logger;
                BufferedSink bufferedRequestBody = new BufferedSink(requestBodyOut);

                request.body.writeTo(bufferedRequestBody);
                // Closing the buffered sink ends the body write before finishRequest is called.
                bufferedRequestBody.close();
                Objects.requireNonNull(realChain.eventListener);
            } else if (!connection.isMultiplexed()) {
                // If the "Expect: 100-continue" expectation wasn't met, prevent the HTTP/1 connection from being reused.
                streamAllocation.noNewStreams();
            }
        }

        httpCodec.finishRequest();

        if (responseBuilder == null) {
            Objects.requireNonNull(realChain.eventListener);
            // Reached when there was no body or the body was sent; false reads the status line
            // without expect-continue handling.
            responseBuilder = httpCodec.readResponseHeaders(false);
        }

        responseBuilder.request = request;
        responseBuilder.protocol = streamAllocation.connection().protocol;
        responseBuilder.sentRequestAtMillis = timestampRequestSent;
        responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();

        Response2 response = responseBuilder.build();
        int code = response.code;
        // A server may send a 100 even when none was expected; the real response follows, so its
        // headers are read once more and the builder is filled again.
        if (code == HTTP_CONTINUE) {
            responseBuilder = httpCodec.readResponseHeaders(false);

            responseBuilder.request = request;
            responseBuilder.protocol = streamAllocation.connection().protocol;
            responseBuilder.sentRequestAtMillis = timestampRequestSent;
            responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();

            response = responseBuilder.build();
            code = response.code;
        }

        Objects.requireNonNull(realChain.eventListener);

        if (allowUpgrade && code == HTTP_SWITCHING_PROTOCOLS) {
            responseBuilder = new Response2.Builder(response);
            responseBuilder.body = EmptyRequestBody.EMPTY;
            response = responseBuilder.build();
        } else {
            responseBuilder = new Response2.Builder(response);
            responseBuilder.body = httpCodec.openResponseBody(response);
            response = responseBuilder.build();
        }

        // The request's header is checked first and the response's only when the request did not
        // ask to close; either one stops new streams on this allocation.
        if ("close".equalsIgnoreCase(response.request.headers.get("Connection"))) {
            streamAllocation.noNewStreams();
        } else {
            String headerValue = response.headers.get("Connection");
            if ("close".equalsIgnoreCase(headerValue)) {
                streamAllocation.noNewStreams();
            }
        }

        // Such responses must carry no content: a 204 whose body reports 12 bytes throws "HTTP 204
        // had non-zero Content-Length: 12", while a zero or negative length passes.
        if ((code == 204 || code == 205)
                && response.body.contentLength() > 0) {
            throw new ProtocolException(
                    TextBuilder.build("HTTP ", code, " had non-zero Content-Length: ")
                            .append(response.body.contentLength()).toString());
        }

        return response;
    }

    /**
     * Forwards writes to the codec's sink and adds each byteCount to bytesWritten.
     */
    public static final class CountingSink extends ForwardingSink {
        public long bytesWritten;

        public CountingSink(ByteSink2 delegate) {
            super(delegate);
        }

        @Override
        public void write2(BufferedSource source, long byteCount) throws IOException {
            // Counted only after the delegate returns, so a write that throws adds nothing.
            super.write2(source, byteCount);
            bytesWritten += byteCount;
        }
    }
}
