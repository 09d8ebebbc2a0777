package unnamed;

import java.io.IOException;

public final class i25 extends IOException {
    public final rb1 a;

    /**
     * The message adds the error code's string form after "stream was reset: ", and the code
     * itself is kept in a.
     */
    public i25(rb1 errorCode) {
        super(new StringBuilder().append("stream was reset: ").append(errorCode).toString());
        this.a = errorCode;
    }
}
