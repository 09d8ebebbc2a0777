/*
 * Lazily creates one shared VCardManager with double-checked locking, and the volatile field makes
 * the published instance visible to all threads.
 */
package unnamed;

public class VCardLoaderProvider {
    public static volatile VCardLoader instance = null;

    public static VCardLoader getInstance() {
        if (instance == null) {
            synchronized (VCardLoaderProvider.class) {
                if (instance == null) instance = new VCardManager();
            }
        }
        return instance;
    }
}
