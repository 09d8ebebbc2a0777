package unnamed;

import androidx.annotation.NonNull;

/**
 * The HTTP side of an {@link ApiResponse}: the status code and message of the served okhttp
 * response it was read from.
 */
public final class RawResponse {
    @NonNull
    public final okhttp3.Response response;
    public final int code;
    public final String message;

    public RawResponse(@NonNull okhttp3.Response response) {
        this.response = response;
        this.code = response.code();
        this.message = response.message();
    }

    /** A 2xx status code. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
