/*
 * Bridges a call callback to a CompletableFuture. A successful response completes the future with
 * the body, which may be null; an unsuccessful one fails it with an HttpException carrying the
 * response; and onFailure fails it with the throwable it is given.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

public class RetrofitFutureCallback implements Callback2<Object> {

    public final CompletableFuture future;

    public RetrofitFutureCallback(CompletableFutureCallAdapterFactory.CompletableFutureBodyAdapter completableFutureBodyAdapter, CompletableFuture completableFuture) {
        this.future = completableFuture;
    }

    @Override
    public void onResponse(Call2<Object> call2, ApiResponse<Object> response) {
        if (response.isSuccessful()) {
            Object result = response.body;
            this.future.complete(result);
        } else {
            this.future.completeExceptionally(new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call2<Object> call2, Throwable throwable) {
        Throwable error = throwable;
        this.future.completeExceptionally(error);
    }

}
