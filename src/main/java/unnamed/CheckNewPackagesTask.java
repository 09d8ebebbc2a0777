package unnamed;

import com.calmetra.storelib.StoreManager;

import java.util.Objects;
import java.util.TimerTask;

import sg.caltevia.tpg4gvoice.appstate.AppStateManager;
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl;

/**
 * Task for checking whether there are new packages in the store.
 * It will test only if there is any listeners available for receiving
 * new packages.
 */
public class CheckNewPackagesTask extends TimerTask {

    public final StoreManager storeManager;

    public CheckNewPackagesTask(StoreManager storeManager) {
        super();
        this.storeManager = storeManager;
    }

    /**
     * Checks run in order from cheapest to most specific. Any failing check ends the run without
     * fetching.
     */
    @Override
    public void run() {
        // Check if we are good to go
        if (!storeManager.ready || storeManager.packageListeners.isEmpty()) {
            LogSink.logger.logVerbose("StoreManager", "createCheckForNewPackagesTask", "Store service is not initialized yet. Discard event.");
            return;
        }

        // Check if the task is allowed to be ran
        Objects.requireNonNull((StoreConfigurationImpl) SharedHelperHolder.stateHolder);
        // Runs only while AppStateManagerImpl does not report active.
        if (!((AppStateManagerImpl) AppStateManager.getInstance()).mIsAppInBackground) {
            LogSink.logger.logVerbose("StoreManager", "createCheckForNewPackagesTask", "Task not allowed to be executed!");
            return;
        }

        // Check if the user already checked for store updates
        if (((StoreConfigurationImpl) SharedHelperHolder.stateHolder).hasNewStorePackages()) {
            LogSink.logger.logVerbose("StoreManager", "createCheckForNewPackagesTask",
                    "The user did not check the previous content. Discard event.");
            return;
        }

        // Run the fetchBaseCatalog for all packages
        LogSink.logger.logVerbose("StoreManager", "createCheckForNewPackagesTask", "Downloading base catalog.");
        for (final PackageListener baseCatalogCallback : storeManager.packageListeners) {
            // One base-catalog fetch per registered listener, each reporting back to this task.
            storeManager.fetchBaseCatalog(baseCatalogCallback.getType(), baseCatalogCallback.getPriority(), false,
                    new TaggedCallbackHandler(this));
        }
    }
}
