/*
 * Connects a completed task to a TaskImpl. onComplete hands the task and this object to the
 * executor as a ListenerRunnable, with the constructor overload chosen by kind. Cancellation,
 * failure and success are written straight into resultHolder, the same way for every kind.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorListenerTask<TResult, TContinuationResult> implements OnTaskComplete<TResult>, CancelListener, FailureListener, SuccessCallback {
   public final Executor executor;
   public final Object listener;
   public final TaskImpl<TContinuationResult> resultHolder;
   /**
    * Holds 0 or 1 from the first constructor and 2 from the Places one; any value other than 0 and
    * 1 takes the default branches.
    */
   public final int kind;

   public ExecutorListenerTask(Executor executor, Continuation2 listener, TaskImpl resultHolder, int kind) {
      this.kind = kind;
      if (kind != 1) {
         this.executor = executor;
         this.listener = listener;
         this.resultHolder = resultHolder;
      } else {
         this.executor = executor;
         this.listener = listener;
         this.resultHolder = resultHolder;
      }
   }

   /**
    * Fixes kind at 2, so this listener's completions use the PlacesRunnableMarker overload.
    */
   public ExecutorListenerTask(Executor executor, com.google.android.libraries.places.internal.ab listener, TaskImpl resultHolder) {
      this.kind = 2;
      this.executor = executor;
      this.listener = listener;
      this.resultHolder = resultHolder;
   }

   @Override
   public void onCanceled() {
      switch (kind) {
         case 0: {
            this.resultHolder.setCanceled();
            return;
         }
         case 1: {
            this.resultHolder.setCanceled();
            return;
         }
         default: {
            this.resultHolder.setCanceled();
            return;
         }
      }
   }

   @Override
   public final void onComplete(Task task) {
      // The null marker argument selects the ListenerRunnable constructor for this kind.
      switch (kind) {
         case 0:
            this.executor.execute(new ListenerRunnable(this, task));
            return;
         case 1:
            this.executor.execute(new ListenerRunnable(this, task, (ContinuationRunnableMarker)null));
            return;
         default:
            this.executor.execute(new ListenerRunnable(this, task, (PlacesRunnableMarker)null));
            return;
      }
   }

   @Override
   public void onFailure(Exception exception) {
      switch (kind) {
         case 0:
            this.resultHolder.setException(exception);
            return;
         case 1:
            this.resultHolder.setException(exception);
            return;
         default:
            this.resultHolder.setException(exception);
            return;
      }
   }

   @Override
   public void onSuccess(Object result) {
      switch (kind) {
         case 0:
            // Unchecked cast: a result of the wrong type is not caught here, only where the stored
            // value is later used as TContinuationResult.
            this.resultHolder.setResult((TContinuationResult) result);
            return;
         case 1:
            this.resultHolder.setResult((TContinuationResult) result);
            return;
         default:
            this.resultHolder.setResult((TContinuationResult) result);
            return;
      }
   }
}
