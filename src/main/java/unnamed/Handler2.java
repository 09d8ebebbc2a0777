package unnamed;

import java.io.IOException;

public interface Handler2 {
    @RuntimeDocumented
    HttpRequest handle(@RuntimeDocumented ConnectionRoute connectionRoute, Response2 response2) throws IOException;

    /**
     * No-op handler. It always returns a null request.
     */
    public static final Handler2 NULL_HANDLER = new Handler2() {
        @Override
        public HttpRequest handle(@RuntimeDocumented ConnectionRoute connectionRoute, Response2 response2) {
            return null;
        }
    };
}
