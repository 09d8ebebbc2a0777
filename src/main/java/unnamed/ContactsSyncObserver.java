/*
 * Reacts to a change of the contacts sync mode by its enum ordinal. Ordinal 0 queues a delete-all
 * task, 1 starts a full sync, and 2 defers capability syncing until the contact cache is loaded.
 * Any other value is reported as an assertion.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;

public class ContactsSyncObserver implements ValueObserver {
    @Override
    public void onChanged(@NonNull Object o) {
        EnableScope mode = (EnableScope) o;
        switch(mode.ordinal()) {
            case 0:
                // Fails fast if the sync manager instance is null before the delete task is
                // queued.
                Objects.requireNonNull(ContactsSyncManager.getInstance());
                WmcTask.Builder builder = new WmcTask.Builder("AndroidContactsSyncManager".concat(".deleteAll"));
                // The strand keyed by the manager's name means tasks sharing that strand run under
                // the same key; duplicatedPolicy is set to 1 before the task is built.
                builder.setStrand(ObfuscatedCacheKey.getOrCreate("AndroidContactsSyncManager"));
                builder.duplicatedPolicy = 1;
                builder.setRunnable(DeleteAllContactsRunnable.instance);
                ThreadManager.execute(builder.build());
                break;
            case 1:
                ContactsSyncManager.getInstance().startFullSync();
                break;
            case 2:
                ContactManager.getInstance().addCacheLoadedListener(new ContactsCapabilitiesSyncer(this));
                break;
            default:
                UiLog.logAssertException(new UnsupportedOperationException("Unknown RawContactsMode= " + mode));
        }

    }
}
