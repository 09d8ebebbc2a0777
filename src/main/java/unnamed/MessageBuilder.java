/*
 * Concatenates host, URI, path, status code and reason with no separators into a fresh
 * StringBuilder that the caller can keep extending.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class MessageBuilder {

  public static StringBuilder buildMessage(String host, URI uri, String path, int statusCode, String reason) {
    return new StringBuilder()
            .append(host)
            .append(uri)
            .append(path)
            .append(statusCode)
            .append(reason);
  }
}
