/*
 * Shared runnable that queues one full contacts delete task when the app holds contact write
 * permission, and otherwise only logs an error.
 */
package unnamed;

public final class DeleteAllContactsRunnable implements Runnable {
    public static final DeleteAllContactsRunnable instance = new DeleteAllContactsRunnable();

    @Override
    public final void run() {
        ObfuscatedCacheKey queue = ContactsSyncManager.contactsExecutor;
        UiLog.debug("AndroidContactsSyncManager", "deleteAll.runnable", "");
        // Without the permission no task is built, so nothing is deleted and the caller gets no
        // failure signal beyond the log.
        if (!PermissionUtils.hasPermissions("android.permission.WRITE_CONTACTS")) {
            UiLog.error("AndroidContactsSyncManager", "deleteAll.runnable", "Contact write permission not granted");
        } else {
            WmcTask.Builder builder = new WmcTask.Builder("AndroidContactsSyncFullDeleteTask");
            builder.duplicatedPolicy = 1;
            // The delete task is bound to the same contactsExecutor object that
            // ContactsSyncManager holds.
            builder.setStrand(ContactsSyncManager.contactsExecutor);
            builder.setRunnable(ContactsFullDeleteAction.instance);
            ThreadManager.execute(builder.build());
        }
    }
}
