/*
 * Bridges a callback-style call to a CompletableFuture. A response completes the future with the
 * whole ApiResponse, and a failure completes it exceptionally with the thrown error. The adapter
 * argument is not kept.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

public class FutureCallback implements Callback2<Object> {
    public final CompletableFuture future;

    public FutureCallback(CompletableFutureAdapterFactory.CompletableFutureResponseAdapter completableFutureResponseAdapter, CompletableFuture future) {
        this.future = future;
    }

    @Override
    public void onResponse(Call2<Object> call, ApiResponse<Object> apiResponse) {
        this.future.complete(apiResponse);
    }

    @Override
    public void onFailure(Call2<Object> call, Throwable th) {
        this.future.completeExceptionally(th);
    }
}
