/*
 * Process-wide holder of the sticker manager. getInstance lazily builds one StickerManagerImpl
 * after initialising its module, and resetModule tears that instance down. The teardown disables
 * the manager and empties the two pending package sets in preferences. It sets the scheduled flag
 * on every queued operation and starts uninstalling packages at priority 2 or 5. It then clears
 * the in-memory cache, deletes every stored package row, and drops the instance so the next
 * getInstance builds a fresh one.
 */
package sg.caltevia.tpg4gvoice.stickers;

import android.content.SharedPreferences;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;
import sg.caltevia.tpg4gvoice.stickers.db.DBStickerPackage;

import unnamed.BaseTask;
import unnamed.EventRecord;
import unnamed.InstanceHolder;
import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.LogHelper;
import unnamed.PreferencesManager;
import unnamed.StickerManagerApi;
import unnamed.StickerManagerImpl;
import unnamed.StickerOperationQueue;
import unnamed.StickerPackageCache;
import unnamed.StickerPackageCodec;
import unnamed.StickerPackageDaoImpl;
import unnamed.UiLog;
import unnamed.UninstallOperation;

@Keep
public class StickerManager
{
    /**
     * volatile, so a thread taking the unlocked path in getInstance sees a fully constructed
     * instance.
     */
    public static volatile StickerManagerApi instance;

    @Keep
    public static StickerManagerApi getInstance() {
        // Double-checked locking keeps the common path lock-free. The second check inside the lock
        // stops two threads that both saw null from each building an instance and initialising the
        // module twice.
        if (StickerManager.instance == null) {
            synchronized (StickerManager.class) {
                if (StickerManager.instance == null) {
                    ItemFactory.initModule(InstanceHolder.INSTANCE);
                    StickerManager.instance = new StickerManagerImpl();
                }
            }
        }
        return StickerManager.instance;
    }

    @Keep
    public static void resetModule() {
        // Before the first getInstance call there is no instance, so the reset does nothing.
        if (StickerManager.instance != null) {
            final StickerManagerImpl instance = (StickerManagerImpl)StickerManager.instance;
            UiLog.debug("StickerManagerImpl", "reconfigure", "");
            instance.disabled = true;
            final PreferencesManager deletedPrefs = PreferencesManager.getDefaultInstance();
            final HashSet<String> deletedPackages = new HashSet<String>();
            final SharedPreferences.Editor deletedEditor = deletedPrefs.getEditor();
            // Each set is written as an empty set and listeners are notified with that same set,
            // so observers see the pending list become empty.
            deletedEditor.putStringSet("pending_deleted_store_packages", deletedPackages);
            deletedEditor.apply();
            deletedPrefs.notifyListeners("pending_deleted_store_packages", deletedPackages);
            final PreferencesManager uninstallPrefs = PreferencesManager.getDefaultInstance();
            final HashSet<String> uninstallPackages = new HashSet<String>();
            final SharedPreferences.Editor uninstallEditor = uninstallPrefs.getEditor();
            uninstallEditor.putStringSet("pending_uninstall_store_packages", uninstallPackages);
            uninstallEditor.apply();
            uninstallPrefs.notifyListeners("pending_uninstall_store_packages", uninstallPackages);
            final StickerOperationQueue stickerOperationsManager = instance.operationQueue;
            UiLog.debug("StickerOperationsManager", "stop", "Canceling all operations");
            // Operations are not removed from the queue here; each one only has its scheduled flag
            // set.
            final Iterator<BaseTask> iterator = stickerOperationsManager.operations.iterator();
            while (iterator.hasNext()) {
                iterator.next().scheduled = true;
            }
            // Iterating a copy keeps the loop independent of the later put calls into
            // stickerCache.packages.
            final ArrayList<EventRecord> list = new ArrayList<EventRecord>(instance.stickerCache.getAllPackages());
            for (final EventRecord stickerPackage : list) {
                // Only priorities 5 and 2 are handled. For example, a package at priority 2 gets
                // an UninstallOperation, loses its start and end dates, drops to priority 1, and
                // is written back to cache and database. A package at priority 1 is left
                // untouched.
                if (stickerPackage.priority == 5 || stickerPackage.priority == 2) {
                    new UninstallOperation(stickerPackage, null).execute();
                    stickerPackage.endDate = null;
                    stickerPackage.startDate = null;
                    stickerPackage.priority = 1;
                    final StickerPackageCache stickerCache = instance.stickerCache;
                    LogHelper.appendAndLog(new StringBuilder("id = "), stickerPackage.name, "StickerCache", "cachePackageSync");
                    // This write-back is short-lived, because both the cache and the package table
                    // are cleared right after the loop.
                    stickerCache.packages.put(stickerPackage.name, stickerPackage);
                    final DBStickerPackage dbPackage = StickerPackageCodec.toDbPackage(stickerPackage);
                    ((StickerPackageDaoImpl)WmcDatabase.getInstance().stickerPackageDao()).insertPackage(dbPackage);
                }
            }
            final StickerPackageCache stickerCache2 = instance.stickerCache;
            // The cache is marked not ready before its maps are emptied.
            stickerCache2.ready = false;
            stickerCache2.packages.clear();
            stickerCache2.cachedStickers.clear();
            // Delete every stored sticker package in one transaction
            final StickerPackageDaoImpl stickerPackageDao = (StickerPackageDaoImpl)WmcDatabase.getInstance().stickerPackageDao();
            // Room-style execution. The check refuses to run inside a suspending transaction, and
            // the pooled statement is released in finally even if the delete throws.
            // setTransactionSuccessful is reached only after a successful delete, so a failure
            // rolls the transaction back.
            stickerPackageDao.database.assertNotSuspendingTransaction();
            final SupportSQLiteStatement statement = stickerPackageDao.deleteAllStatement.acquire();
            stickerPackageDao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                stickerPackageDao.database.setTransactionSuccessful();
            }
            finally {
                stickerPackageDao.database.endTransaction();
                stickerPackageDao.deleteAllStatement.release(statement);
            }
            instance.myStickers.reset();
            // With the field cleared, the next getInstance initialises the module again and builds
            // a new StickerManagerImpl.
            StickerManager.instance = null;
        }
    }
}
