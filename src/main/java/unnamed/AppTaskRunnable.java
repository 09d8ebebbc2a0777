/*
 * A Runnable whose run() chooses work by the integer task type given at construction. Type 0
 * replaces the shared RevokeManager instance when the revoke type has changed, carrying its
 * listener, observer and per-URI session state over to the new instance. Type 1 queues a contacts
 * cleanup task on the contacts strand, but only if contact write permission is granted. Every
 * other value, including the value 2 held by SHUTDOWN_TASK, makes the current activity handle a
 * pending cellular network request. The three constants are shared, prebuilt instances for types
 * 0, 1 and 2.
 */
package unnamed;

import android.Manifest;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.chats.revoke.RevokeManager;

/**
 * Runnable for app tasks, selected by task type.
 */
public final class AppTaskRunnable implements Runnable {

    public static final AppTaskRunnable REVOKE_UPDATE_TASK =
            new AppTaskRunnable(0);
    public static final AppTaskRunnable CONTACTS_CLEANUP_TASK =
            new AppTaskRunnable(1);
    public static final AppTaskRunnable SHUTDOWN_TASK =
            new AppTaskRunnable(2);

    public final int taskType;

    /**
     * Any int is accepted; only 0 and 1 have their own branch, and every other value falls through
     * to the default branch in run().
     */
    public AppTaskRunnable(int runType) {
        taskType = runType;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0: {
                int revokeType = RevokeManager.getRevokeType();
                UiLog.debug("RevokeManager", "updateInstance", "new revokeType=" + revokeType);
                // The replacement is skipped only when an instance exists and its version already
                // equals the freshly read revoke type.
                if (RevokeManager.instance != null && revokeType == RevokeManager.instance.getVersion()) {
                    UiLog.debug("RevokeManager", "updateInstance", "already same type, ignoring update");
                } else {
                    // Carry the current state over to the new instance before swapping
                    BaseRegistry newInstance = RevokeManager.createRevokeManager(revokeType);
                    List<BaseListener> requests = RevokeManager.instance.listeners;
                    List<ConversationInfo> callbacks = RevokeManager.instance.observers;
                    Map<URI, List<UriProgressListener>> pendingByPeer = RevokeManager.instance.sessionsByUri;
                    newInstance.listeners = requests;
                    newInstance.observers = callbacks;
                    newInstance.sessionsByUri = pendingByPeer;
                    // Clearing the old instance and publishing the new one happen under the same
                    // lock on RevokeManager.class, so code that also locks the class sees either
                    // the old instance before clearAll or the new one.
                    synchronized (RevokeManager.class) {
                        RevokeManager.instance.clearAll();
                        RevokeManager.instance = newInstance;
                    }
                }
                break;
            }
            case 1:
                final ObfuscatedCacheKey obfuscatedCacheKey = ContactsSyncManager.contactsExecutor;
                UiLog.debug("AndroidContactsSyncManager", "cleanup.runnable", "");

                // Without WRITE_CONTACTS the branch only logs a warning and exits, and no cleanup
                // task is queued.
                if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_CONTACTS)) {
                    UiLog.warn("AndroidContactsSyncManager",
                             "cleanup.runnable", "Contact write permission not granted");
                    break;
                }
                WmcTask.Builder obfuscatedCacheBuilder = new WmcTask.Builder("AndroidContactsSyncCleanupTask");
                obfuscatedCacheBuilder.duplicatedPolicy = 1;
                // The task is set to run on the strand of ContactsSyncManager.contactsExecutor,
                // the same executor read into the local above.
                obfuscatedCacheBuilder.setStrand(ContactsSyncManager.contactsExecutor);
                obfuscatedCacheBuilder.setRunnable(ContactsCleanupTask.disaggregateTask);
                ThreadManager.execute2(new WmcTask(obfuscatedCacheBuilder));
                break;
            default:
                UserInputController.Companion state = UserInputController.Companion;
                BaseActivity.currentActivity.handlePendingCellularNetworkRequest();
                break;
        }
    }
}
