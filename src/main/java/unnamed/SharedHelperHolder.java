/*
 * Lazily creates one shared IntentCreator with double-checked locking; volatile makes the
 * published instance visible to other threads. stateHolder is only stored here.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.utils.IntentCreator;

public class SharedHelperHolder {
    public static volatile IntentCreator helper;
    public static StateStore stateHolder;

    public static IntentCreator getHelper() {
        if (helper == null) {
            synchronized (IntentCreator.class) {
                if (helper == null) {
                    helper = new IntentCreator();
                }
            }
        }
        return helper;
    }
}
