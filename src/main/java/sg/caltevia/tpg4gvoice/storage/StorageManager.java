/*
 * Process-wide holder of the storage manager. getInstance lazily creates one StoragePathProvider
 * under double-checked locking after initialising its module. resetModule logs the results of
 * createFolder on the external cache, cache and avatars paths, then calls clearCaches on each
 * non-null item of sharedSketchAndMapPathsList. The instance field is not cleared, so later
 * getInstance calls return the same object.
 */
package sg.caltevia.tpg4gvoice.storage;

import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.MessageFormatter;
import unnamed.Singleton2;
import unnamed.StorageItem;
import unnamed.StorageManagerApi;
import unnamed.StoragePathProvider;
import unnamed.UiLog;

@Keep
public class StorageManager
{
    /**
     * volatile, so the unlocked check in getInstance sees a fully constructed instance.
     */
    public static volatile StorageManagerApi instance;
    
    @Keep
    public static StorageManagerApi getInstance() {
        if (StorageManager.instance == null) {
            synchronized (StorageManager.class) {
                if (StorageManager.instance == null) {
                    ItemFactory.initModule(Singleton2.INSTANCE);
                    StorageManager.instance = new StoragePathProvider();
                }
            }
        }
        return StorageManager.instance;
    }
    
    @Keep
    public static void resetModule() {
        if (StorageManager.instance != null) {
            final StoragePathProvider storagePathProvider = (StoragePathProvider)StorageManager.instance;
            UiLog.info("StorageManagerImpl", "reset", "instance");
            // The && short-circuits, so createFolder on the cache path runs only if the external
            // cache call returned true. The avatars call always runs, because all arguments are
            // evaluated before format. The "temp" value is true only when both cache folder calls
            // return true.
            UiLog.info("StorageManagerImpl", "reset", MessageFormatter.format("removed success temp=", storagePathProvider.createFolder(storagePathProvider.getExternalCacheDirPath()) && storagePathProvider.createFolder(storagePathProvider.getCacheDirPath()), " avatars=", storagePathProvider.createFolder(storagePathProvider.getAvatarsPath())));
            for (final StorageItem storageItem : storagePathProvider.sharedSketchAndMapPathsList) {
                // Null entries in the list are skipped.
                if (storageItem != null) {
                    storageItem.clearCaches();
                }
            }
        }
    }
}
