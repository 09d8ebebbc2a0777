/*
 * Links a Job to a parent listener. Run as a completion handler, it reports its job to the parent
 * whatever throwable (or null) it receives. As a ThrowableFilter it lets the job's childCancelled
 * decide acceptance.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.JvmField;

public final class ChildHandle extends BaseHolder<Job> implements ThrowableFilter {
    @androidx.annotation.NonNull
    @JvmField
    public final InternalListener parent;

    public ChildHandle(@androidx.annotation.NonNull Job job, @androidx.annotation.NonNull InternalListener internalListener) {
        super(job);
        this.parent = internalListener;
    }

    @Override
    public boolean accepts(@androidx.annotation.NonNull Throwable th) {
        return this.job.childCancelled(th);
    }

    @Override
    public Object invoke(Object o) {
        // The object is cast to Throwable, so null passes but any other type throws
        // ClassCastException; Unit is returned to satisfy the function contract.
        invoke2((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public void invoke2(@androidx.annotation.Nullable Throwable th) {
        this.parent.onEvent(this.job);
    }

    @Override
    @androidx.annotation.NonNull
    public String toString() {
        return StringBuilderUtils.builderOf("ChildHandle[").append(this.parent).append(']').toString();
    }
}
