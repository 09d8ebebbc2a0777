/*
 * Lazily creates one shared CallRatingListener with double-checked locking; volatile makes a
 * published instance visible fully built.
 */
package unnamed;

public final class SingletonHolder {

    public static volatile CallRatingListener instance;

    @SingletonAccessor
    public static CallRatingListener getInstance() {
        CallRatingListener details = instance;
        if (details == null) {
            synchronized (SingletonHolder.class) {
                // Read again under the lock so that two first callers create only one instance.
                details = instance;
                if (details == null) {
                    instance = details = new CallRatingListener();
                }
            }
        }
        return details;
    }
}
