/*
 * Lazily builds the single AppStateHandler under double-checked locking on the class. ItemFactory
 * is initialised with AppModuleProvider inside the lock before AppStateManagerImpl is constructed.
 */
package sg.caltevia.tpg4gvoice.appstate;

import unnamed.AppStateHandler;
import unnamed.AppModuleProvider;
import unnamed.ItemFactory;
import androidx.annotation.Keep;

@Keep
public class AppStateManager {
    public static volatile AppStateHandler sInstance;

    @Keep
    public static AppStateHandler getInstance() {
        if (sInstance == null) {
            synchronized (AppStateManager.class) {
                if (sInstance == null) {
                    ItemFactory.initModule(AppModuleProvider.INSTANCE);
                    sInstance = new AppStateManagerImpl();
                }
            }
        }

        return sInstance;
    }
}
