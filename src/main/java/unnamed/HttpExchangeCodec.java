package unnamed;

import java.io.IOException;

/**
 * Encodes HTTP requests and decodes HTTP responses.
 */
public interface HttpExchangeCodec {

  ByteSink2 createRequestBody(Request request, long contentLength);

  /**
   * Exchange order: request headers, body, flush or finish, then response headers and body.
   */
  void writeRequestHeaders(Request request) throws IOException;

  void flushRequest() throws IOException;

  void finishRequest() throws IOException;

  Response2.Builder readResponseHeaders(boolean expectContinue) throws IOException;

  ResponseBody openResponseBody(Response2 response) throws IOException;

  /**
   * Unlike the other steps, cancel declares no checked exception.
   */
  void cancel();
}
