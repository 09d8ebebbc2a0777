package unnamed;

/**
 * An Obserable that emits no items to the Subscriber and immediately emits its {@code onComplete} notification.
 *
 */
public final class EmptyObservable extends BaseFlowable<Object> implements ResultCallable<Object> {

    /**
     * One shared stateless instance serves every subscriber.
     */
    public static final BaseFlowable<Object> EMPTY = new EmptyObservable();

    @Override
    public void subscribeActual(Observer2<? super Object> s) {
        // onSubscribe must come before onComplete; onNext is never called.
        s.onSubscribe(EmptySubscription.INSTANCE);
        s.onComplete();
    }

    @Override
    public Object call() {
        // null is okay here
        return null;
    }
}
