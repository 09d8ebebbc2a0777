package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

public final class i25 extends IOException {
    public final ErrorCode a;

    /**
     * The message adds the error code's string form after "stream was reset: ", and the code
     * itself is kept in a.
     */
    public i25(ErrorCode errorCode) {
        super(new StringBuilder().append("stream was reset: ").append(errorCode).toString());
        this.a = errorCode;
    }
}
