/*
 * Holds a completion handler for a Job as a JobNodeHandle. Both invoke and onCompletion hand the
 * cause, either null or a Throwable, straight to that handler.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InvokeOnCompletion extends JobNodeHandle<Job> {
    public final Function1<Throwable, Unit> handler;

    @Override
    public Object invoke(Object o) {
        // An argument that is not a Throwable makes this cast throw ClassCastException. The method
        // returns Unit to fit function-style callers.
        Throwable cause = (Throwable) o;
        handler.invoke(cause);
        return Unit.INSTANCE;
    }

    public InvokeOnCompletion(@androidx.annotation.NonNull Job job, @androidx.annotation.NonNull Function1<? super Throwable, Unit> handler) {
        super(job);
        // The cast is sound in use, because a handler that accepts any supertype of Throwable also
        // accepts a Throwable.
        this.handler = (Function1<Throwable, Unit>) handler;
    }

    @Override
    public void onCompletion(@androidx.annotation.Nullable Throwable cause) {
        handler.invoke(cause);
    }

    @androidx.annotation.NonNull
    @Override
    public String toString() {
        // The result reads InvokeOnCompletion[InvokeOnCompletion@ followed by the identity hash
        // and a closing bracket.
        StringBuilder sb = StringBuilderUtils.builderOf("InvokeOnCompletion[");
        sb.append(InvokeOnCompletion.class.getSimpleName());
        sb.append('@');
        sb.append(ObjectUtils.identityHash(this));
        sb.append(']');
        return sb.toString();
    }
}
