/*
 * Hands request results to the thread behind a Handler: deliver marks the request as delivered and
 * posts a DeliveryTask, which runs on that thread and passes either the data or the error to the
 * request.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public class ExecutorDelivery implements ResponseDeliverer {
    public final Executor executor;

    public ExecutorDelivery(Handler handler) {
        this.executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public void deliver(QueuedRequest<?> request, RequestResult<?> response) {
        request.markDelivered();
        request.addMarker("post-response");
        executor.execute(new DeliveryTask(request, response, null));
    }

    public static class DeliveryTask implements Runnable {
        public final QueuedRequest request;
        public final RequestResult response;
        public final Runnable callback;

        public DeliveryTask(QueuedRequest request, RequestResult response, Runnable callback) {
            this.request = request;
            this.response = response;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A request that was canceled after its result arrived is finished without receiving
            // data or error.
            if (request.isCanceled()) {
                request.finish("canceled-at-delivery");
                return;
            }

            if (response.error == null) {
                request.deliverResponse(response.data);
            } else {
                request.deliverError(response.error);
            }

            // A response flagged delivered counts as intermediate and leaves the request open for
            // a later result; any other response finishes the request.
            if (response.delivered) {
                request.addMarker("intermediate-response");
            } else {
                request.finish("done");
            }

            // deliver passes null here, so no callback runs for the tasks it posts.
            if (callback != null) {
                callback.run();
            }
        }
    }
}
