package unnamed;

import okio.BufferedSink;

import java.io.IOException;
import java.nio.charset.Charset;

public abstract class RequestBody {
  /** Returns the Content-Type header for this body. */
  public abstract @RuntimeDocumented MediaTypeValue contentType();

  /**
   * Returns the number of bytes that will be written to {@code sink} in a call to {@link #writeTo},
   * or -1 if that count is unknown.
   */
  public long contentLength() throws IOException {
    return -1;
  }

  /** Writes the content of this request to {@code sink}. */
  public abstract void writeTo(BufferedSink sink) throws IOException;

  /** Returns a new request body that transmits {@code content}. */
  public static RequestBody create(@RuntimeDocumented MediaTypeValue contentType, String content) {
    // A null content type keeps the default charset and stays null in the body.
    Charset charset = EmptyRequestBody.DEFAULT_CHARSET;
    if (contentType != null) {
      // If the type names no charset, "; charset=utf-8" is appended so the header names one. For
      // example, "text/plain" becomes "text/plain; charset=utf-8".
      charset = contentType.charset(null);
      if (charset == null) {
        charset = EmptyRequestBody.DEFAULT_CHARSET;
        contentType = MediaTypeValue.parse(contentType + "; charset=utf-8");
      }
    }
    byte[] bytes = content.getBytes(charset);
    return create(contentType, bytes);
  }

  /** Returns a new request body that transmits {@code content}. */
  public static RequestBody create(
      final @RuntimeDocumented MediaTypeValue contentType, final byte[] content) {
    int byteCount = content.length;
    // The whole array is sent: the offset is 0 and the count equals its length.
    EmptyRequestBody.checkBounds(content.length, 0, byteCount);
    return new ByteArrayBody(contentType, byteCount, content, 0);
  }
}
