/*
 * Callback that receives an OkHttp route and response and may return a follow-up request;
 * NULL_HANDLER always returns null.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;

public interface Handler2 {
    @RuntimeDocumented
    Request handle(@RuntimeDocumented Route connectionRoute, Response response2) throws IOException;

    public static final Handler2 NULL_HANDLER = new Handler2() {
        @Override
        public Request handle(@RuntimeDocumented Route connectionRoute, Response response2) {
            return null;
        }
    };
}
