/*
 * Cache-loaded listener that removes itself from ContactManager and then queues a
 * capabilities-update task for ContactsSyncManager on ThreadManager.
 */
package unnamed;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;

public class ContactsCapabilitiesSyncer implements CallTypeChangeListener {
    public ContactsCapabilitiesSyncer(ContactsSyncObserver starter) {}

    @Override
    public void onCacheLoaded() {
        // Unregistering first means this listener queues the task once; later cache loads no
        // longer reach it.
        ContactManager.getInstance().unregisterObserver(this);

        ContactsSyncManager syncManager = ContactsSyncManager.getInstance();
        // Fails fast with a NullPointerException if the manager is missing, before any task is
        // built.
        Objects.requireNonNull(syncManager);
        WmcTask.Builder builder = new WmcTask.Builder("AndroidContactsSyncManager" + ".updateCapabilitiesForRcsNumbers");
        builder.setRunnable(new TaskRunnable(syncManager));
        WmcTask task = builder.build();
        ThreadManager.execute2(task);
    }
}
