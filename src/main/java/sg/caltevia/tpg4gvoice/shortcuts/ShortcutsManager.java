/*
 * Holds one process-wide shortcuts source, created lazily with double-checked locking on a
 * volatile field.
 */
package sg.caltevia.tpg4gvoice.shortcuts;

import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.ShortcutsManagerImpl;
import unnamed.ShortcutsModule;
import unnamed.ShortcutsSource;

@Keep
public class ShortcutsManager {

    public static volatile ShortcutsSource instance;

    @Keep
    public static ShortcutsSource getInstance() {
        if (instance == null) {
            synchronized (ShortcutsManager.class) {
                if (instance == null) {
                    // The shortcuts module is registered with ItemFactory before the
                    // implementation is built, inside the lock, so it is done at most once.
                    ItemFactory.initModule(ShortcutsModule.INSTANCE);
                    instance = new ShortcutsManagerImpl();
                }
            }
        }

        return instance;
    }
}
