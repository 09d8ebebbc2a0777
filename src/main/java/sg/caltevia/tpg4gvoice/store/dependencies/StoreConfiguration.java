/*
 * Holds a lazily created StateStore shared across the store module, and offers a soft reset that
 * tears the store state down. getInstance uses double-checked locking on the volatile instance
 * field, running module initialization and building a StoreConfigurationImpl only once.
 * resetModule does nothing unless an instance exists. Otherwise it cancels queued store
 * operations, deletes the base catalog file, clears the catalog cache, drops the StoreManager
 * singleton, removes four stored request and pending-package preference keys while notifying
 * listeners, and clears recent stickers. Only then does it null the instance, so the next
 * getInstance call initializes the module again.
 */
package sg.caltevia.tpg4gvoice.store.dependencies;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.calmetra.storelib.StoreManager;

import java.io.File;

import unnamed.StoreOperation;
import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.LogSink;
import unnamed.OperationsManager;
import unnamed.PreferenceUtils;
import unnamed.PreferencesManager;
import unnamed.SharedHelperHolder;
import unnamed.StateStore;
import unnamed.StoreCache;
import unnamed.StoreConfigurationImpl;
import unnamed.StoreLogTag;

/**
 * Allows to perform a 'soft-reset' on the Store Module.
 * This class implements a Singleton per application reboot.
 */
@Keep
public class StoreConfiguration {

    /**
     * returns an instance to a configuration attributes holder
     */
    @Keep
    @NonNull
    public static StateStore getInstance() {
        // The unsynchronized check lets later calls return without locking; the second check
        // inside the lock stops two racing threads from both building an instance.
        if (instance == null) {
            synchronized (StoreConfiguration.class) {
                if (instance == null) {
                    // Module initialization runs before the implementation is constructed and only
                    // on the path that creates a new instance, including the first call after a
                    // reset.
                    ItemFactory.initModule(StoreLogTag.TAG);
                    instance = new StoreConfigurationImpl();
                }
            }
        }
        return instance;
    }

    /**
     * instance of information holder
     */
    public volatile static StateStore instance;

    @Keep
    public static void resetModule() {
        if (instance != null) {
            // Stop STORE
            StoreManager mainStoreManagerInstance = StoreManager.getInstance();
            LogSink.logger.logDebug("StoreManager", "reconfigure", "");
            // The operations queue may be absent, in which case there is nothing to cancel and
            // this step is skipped.
            OperationsManager operationsManager = mainStoreManagerInstance.requestQueue;
            if (operationsManager != null) {
                LogSink.logger.logDebug("OperationsManager", "stop", "canceling all operations");
                for (StoreOperation operation : operationsManager.operations) {
                    operation.cancel();
                }
            }

            // Clear the base catalog file contents
            File baseCatalogFile = new File(((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getBaseCatalogFilePath());
            if (baseCatalogFile.exists()) {
                baseCatalogFile.delete();
            }

            // Clear Store Cache
            StoreCache catalogCache = mainStoreManagerInstance.catalogCache;
            // Cache clearing goes through the local StoreManager reference taken earlier, so it
            // still works after the static singleton is nulled below.
            if (catalogCache != null) {
                catalogCache.clearAll();
            }

            // After all that we can unload all store information
            if (StoreManager.instance != null) {
                // Once the static field is cleared, the next StoreManager.getInstance call no
                // longer gets this manager; the local reference above stays usable for the rest of
                // this method.
                StoreManager.instance = null;
            }

            // Empty base catalog
            PreferencesManager baseCatalogPreferences = PreferencesManager.getUserInstance(true);
            SharedPreferences.Editor baseCatalogEditor = baseCatalogPreferences.getEditor();
            baseCatalogEditor.remove("base_catalog_last_request");
            // apply writes the removal asynchronously; listeners are then told explicitly that the
            // key now holds null.
            baseCatalogEditor.apply();
            baseCatalogPreferences.notifyListeners("base_catalog_last_request", null);

            // Last request for MY Catalog
            PreferencesManager myCatalogPreferences = PreferencesManager.getUserInstance(true);
            SharedPreferences.Editor myCatalogEditor = myCatalogPreferences.getEditor();
            myCatalogEditor.remove("my_catalog_last_request");
            myCatalogEditor.apply();
            myCatalogPreferences.notifyListeners("my_catalog_last_request", null);

            PreferencesManager deletedPackagesPreferences = PreferencesManager.getUserInstance(true);
            SharedPreferences.Editor deletedPackagesEditor = deletedPackagesPreferences.getEditor();
            deletedPackagesEditor.remove("pending_deleted_store_packages");
            deletedPackagesEditor.apply();
            deletedPackagesPreferences.notifyListeners("pending_deleted_store_packages", null);

            PreferencesManager uninstallPackagesPreferences = PreferencesManager.getUserInstance(true);
            SharedPreferences.Editor uninstallPackagesEditor = uninstallPackagesPreferences.getEditor();
            uninstallPackagesEditor.remove("pending_uninstall_store_packages");
            uninstallPackagesEditor.apply();
            uninstallPackagesPreferences.notifyListeners("pending_uninstall_store_packages", null);

            // Clear the recent stickers
            PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(true),
                    "recent_stickers", "recent_stickers", null);

            // Make this instance null
            instance = null;
        }
    }
}
