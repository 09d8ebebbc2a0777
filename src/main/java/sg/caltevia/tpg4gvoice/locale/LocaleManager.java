package sg.caltevia.tpg4gvoice.locale;

import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.LocaleManagerImpl;
import unnamed.LocaleRegistry;
import unnamed.NoOpInstanceHolder;

/**
 * Holds the lazily created locale registry singleton.
 */
@Keep
public class LocaleManager {

    /**
     * Volatile so a thread that sees a non-null reference also sees the fully built registry
     * without taking the lock.
     */
    public static volatile LocaleRegistry instance;

    /**
     * This getter initializes the instance variable if it has no instance created.
     *
     * @return the shared LocaleRegistry
     */
    @Keep
    public static LocaleRegistry getInstance() {
        // Double-checked locking: the lock is taken only while no registry exists yet.
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    // Runs under the lock and before the registry is published, so it runs once,
                    // on the first creation only.
                    ItemFactory.initModule(NoOpInstanceHolder.INSTANCE);
                    instance = new LocaleManagerImpl();
                }
            }
        }
        return instance;
    }

}
