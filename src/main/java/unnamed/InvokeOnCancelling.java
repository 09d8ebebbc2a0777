/*
 * Wraps a Job cancellation handler so that it runs at most once. Both invoke and onCancel go
 * through a compare-and-set on the _invoked flag, and only the call that flips it from 0 to 1
 * passes the cause to the handler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InvokeOnCancelling extends BaseHolder<Job> {
    /**
     * Updates _invoked atomically without an AtomicInteger per instance; the field must stay a
     * volatile int named _invoked for the updater to find it.
     */
    public static final AtomicIntegerFieldUpdater _invoked$FU =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancelling.class, "_invoked");
    public final Function1<Throwable, Unit> handler;
    public volatile int _invoked = 0; // 0 - not invoked, 1 - invoked

    public InvokeOnCancelling(@androidx.annotation.NonNull Job job, @androidx.annotation.NonNull Function1<? super Throwable, Unit> handler) {
        super(job);
        this.handler = (Function1<Throwable, Unit>)handler;
    }

    @Override
    public Object invoke(Object o) {
        onCancel((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public void onCancel(@androidx.annotation.Nullable Throwable cause) {
        if (_invoked$FU.compareAndSet(this, 0, 1)) handler.invoke(cause);
    }

    @androidx.annotation.NonNull
    @Override
    public String toString() {
        return StringBuilderUtils
                .builderOf("InvokeOnCancelling[")
                .append(InvokeOnCancelling.class.getSimpleName()).append('@')
                .append(ObjectUtils.hexAddress(this))
                .append(']')
                .toString();
    }
}
