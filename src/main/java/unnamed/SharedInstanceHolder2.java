/*
 * Lazily creates one EnrichedCallManager on the first getInstance call. Volatile double-checked
 * locking ensures concurrent first calls still create only one.
 */
package unnamed;

public class SharedInstanceHolder2 {

    public static volatile EnrichedCallController instance;

    public static EnrichedCallController getInstance() {

        if (instance == null) {
            synchronized (SharedInstanceHolder2.class) {
                if (instance == null) {
                    instance = new EnrichedCallManager();
                }
            }
        }
        return instance;
    }
}
