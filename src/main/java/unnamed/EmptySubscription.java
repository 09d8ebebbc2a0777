/*
 * Shared subscription that holds no items: poll gives null, isEmpty is always true, offer throws,
 * and cancel and clear do nothing.
 */
package unnamed;

public enum EmptySubscription implements FusionSubscription<Object> {
    INSTANCE;

    @Override
    public boolean offer(final Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void request(long n) {
        // Only checks n; no item is ever delivered.
        SubscriptionUtils.validate(n);
    }

    @Override
    public int requestFusion(final int mode) {
        // Grants only bit 2 of the requested mode: a mode of 3 gives 2, and a mode of 1 gives 0.
        return mode & 2;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @ReturnNullable
    @Override
    public Object poll() {
        return null;
    }

    @Override
    public String toString() {
        return "EmptySubscription";
    }
}
