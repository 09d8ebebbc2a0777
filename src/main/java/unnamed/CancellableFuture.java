/*
 * Ties a future for an API response to the Call2 that produces it. cancel(false) only changes the
 * future's own state; cancel(true) cancels the call first and then the future, whose result it
 * returns.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * CompletableFuture that also cancels the underlying call when cancelled with interruption.
 */
public class CancellableFuture extends CompletableFuture<ApiResponse<Object>> {

      public final Call2 cancelHandle;

      public CancellableFuture(CompletableFutureAdapterFactory.CompletableFutureResponseAdapter adapter, Call2 call) {
        super();
        this.cancelHandle=call;
      }

      @Override
      public boolean cancel(boolean mayInterruptIfRunning) {
          if (mayInterruptIfRunning) {
              cancelHandle.cancel();
          }
          return super.cancel(mayInterruptIfRunning);
      }
  }
