package unnamed;

/**
 * Lazily creates and returns the shared {@link UrlLoadManager} instance.
 */
public class InstanceProvider {
    public static volatile UrlLoadManager instance;

    public static UrlLoadManager getInstance() {
        if (instance == null) {
            synchronized (InstanceProvider.class) {
                if (instance == null) {
                    // Double-checked locking; the volatile field ensures other threads see a fully
                    // built instance.
                    instance = new MmsUrlLoadManager();
                }
            }
        }
        return instance;
    }
}
