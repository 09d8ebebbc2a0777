/*
 * IOException for failed HTTP requests, built from a status code appended to a fixed message or
 * from a given message, with a null cause.
 */
package unnamed;

import java.io.IOException;

public final class HttpRequestException extends IOException {
    private static final long serialVersionUID = 1;

    public HttpRequestException(int statusCode) {
        super(NameSuffixes.appendIndex("Http request failed with status code: ", statusCode), null);
    }

    public HttpRequestException(String str) {
        super(str, null);
    }

    public HttpRequestException(String str, int statusCode) {
        super(str, null);
    }
}
