package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes to the owner whether the received value is null.
 */
public final class ValidationFunction implements Function1<Object, Unit> {
    public final DeferredValue owner;

    public ValidationFunction(DeferredValue owner) {
        this.owner = owner;
    }

    @Override
    public final Unit invoke(Object p1) {
        // A non-Contact3 argument throws ClassCastException. A null argument passes the cast and
        // sets true.
        Contact3 contact = (Contact3) p1;
        owner.setValue((contact == null));
        return Unit.INSTANCE;
    }
}
