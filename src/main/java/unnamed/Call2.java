/*
 * A call producing an ApiResponse, run blocking through execute or queued with a callback, and
 * cancellable and clonable.
 */
package unnamed;

import java.io.IOException;

public interface Call2<T> extends Cloneable {
    ApiResponse<T> execute() throws IOException;

    void enqueue(Callback2<T> callback);

    boolean isExecuted();

    boolean isCanceled();

    void cancel();

    Request request();

    Call2<T> cloneCall();
}
