/*
 * Bridges a pending status result to a task. When result.D() holds, it takes the ready value out
 * of the pending result and sets it as the task's result through a holder. Otherwise it turns the
 * status into an exception and fails the task.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.TimeUnit;

public final class StatusResultCallback implements PendingResult.StatusListener {
    public final ResultConversion.Converter request;
    public final TaskSource responder;
    public final PendingResult pending;

    public StatusResultCallback(PendingResult pending, TaskSource responder, ResultConversion.Converter request, ResultConversion.Listener listener) {
        this.pending = pending;
        this.responder = responder;
        this.request = request;
    }

    @Override
    public final void onComplete(Status result) {
        if (result.D()) {
            PendingResult pendingResult = this.pending;
            TimeUnit timeout = TimeUnit.MILLISECONDS;
            BasePendingResult pendingResult2 = (BasePendingResult) pendingResult;
            // A result can be consumed only once. A zero wait checks whether it is ready without
            // blocking, and on timeout or interrupt a status is set before readiness is checked.
            Preconditions2.checkState(!pendingResult2.j, "Result has already been consumed.");
            try {
                if (!pendingResult2.d.await(0L, timeout)) {
                    pendingResult2.i(Status.h);
                }
            } catch (InterruptedException statusException2) {
                pendingResult2.i(Status.f);
            }
            Preconditions2.checkState(pendingResult2.e(), "Result is not ready.");
            PendingStatus pendingStatus3 = pendingResult2.d();
            TaskSource responder2 = this.responder;
            // The converter is cast to HolderCallback, so only that type works here; its holder
            // gets the pending status and becomes the task result.
            HolderCallback holderCallback = (HolderCallback) this.request;
            PendingStatusHolder holder = holderCallback.source;
            holder.item = pendingStatus3;
            responder2.mTask.setResult(holder);
            return;
        }

        // The other branch: the status becomes an exception on the same task.
        TaskSource responder = this.responder;
        Exception statusException = StatusExceptionFactory.fromStatus(result);
        responder.mTask.setException(statusException);
    }
}
