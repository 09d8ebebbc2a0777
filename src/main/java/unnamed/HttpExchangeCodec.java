/*
 * Declares the steps of one HTTP exchange over OkHttp and Okio types. These cover writing request
 * headers, supplying a Sink for a body of given length, flushing and finishing the request, and
 * reading response headers into a Response.Builder. openResponseBody then opens the body for a
 * built Response, and cancel aborts the exchange.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Sink;

import java.io.IOException;

/**
 * Encodes HTTP requests and decodes HTTP responses.
 */
public interface HttpExchangeCodec {

  Sink createRequestBody(Request request, long contentLength);

  void writeRequestHeaders(Request request) throws IOException;

  void flushRequest() throws IOException;

  void finishRequest() throws IOException;

  Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

  ResponseBody openResponseBody(Response response) throws IOException;

  void cancel();
}
