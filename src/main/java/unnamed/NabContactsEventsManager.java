/*
 * Keeps the local raw contact table and remote NAB tasks in step with the Android address book. A
 * volatile singleton is created lazily under the class lock and torn down by invalidateInstance.
 * Teardown queues a database wipe and clears the instance's observers and id map. Address book
 * change events are queued as tasks on a named strand. checkAddressBook, run on a worker thread,
 * works out added, updated and deleted contacts and replaces the stored snapshot in one
 * transaction. Unless told otherwise, it then refreshes photos and the contacts cache, enqueues
 * remote add, update and delete tasks, and notifies observers.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

public class NabContactsEventsManager extends AndroidAddressBookEventsManager {

	public static volatile NabContactsEventsManager instance2;
	public static void invalidateInstance() {
		UiLog.trace("AndroidWithNabAddressBookEventsManager", "invalidateInstance", "");
		// The wipe task uses the same strand name as the tasks queued by onAddressBookChanged.
		WmcTask.Builder builder = new WmcTask.Builder("AndroidWithNabAddressBookEventsManager".concat(".deleteAllRawContacts"));
		builder.setStrand(ObfuscatedCacheKey.getOrCreate("AndroidAddressBookEventsManager"));
		builder.setRunnable(DatabaseCleanupTask.INSTANCE);
		ThreadManager.execute2(builder.build());
		AndroidAddressBookEventsManager manager = instance2;
		// The instance is marked destroyed and emptied, and its monitoring stopped, before the
		// static reference is cleared.
		manager.destroyed = true;
		manager.observers.clear();
		instance2.keyToIds.clear();
		AddressBookObserver observer = instance2.contactsObserver;
		if (observer != null) {
			observer.stopMonitoring();
		}
		instance2 = null;
	}

	public NabContactsEventsManager() {
		super();
	}

	@NonNull
	public static NabContactsEventsManager getInstance() {
		// Double-checked locking. The volatile field makes a fully built instance visible to other
		// threads, and the second check under the lock stops two threads from both creating one.
		if (instance2 == null) {
			synchronized (NabContactsEventsManager.class) {
				if (instance2 == null) {
					UiLog.trace("AndroidWithNabAddressBookEventsManager", "getInstance", "Creating a new instance");
					instance2 = new NabContactsEventsManager();
				}
			}
		}
		return instance2;
	}

	@Override
	public void onAddressBookChanged() {
		WmcTask.Builder builder = new WmcTask.Builder("AndroidWithNabAddressBookEventsManager".concat(".onAddressBookEventProcessed"));
		builder.setStrand(ObfuscatedCacheKey.getOrCreate("AndroidAddressBookEventsManager"));
		// Queued at priority 1 on the address book strand; the work itself is done in
		// DispatchRunnable3.
		builder.priority = 1;
		builder.setRunnable(new DispatchRunnable3(this));
		ThreadManager.execute2(builder.build());
	}

	@WorkerThread
	public final void checkAddressBook(boolean z) {
		// Without READ_CONTACTS the check returns early, leaving the database and observers
		// untouched.
		if (!PermissionUtils.hasPermissions("android.permission.READ_CONTACTS")) {
			UiLog.debug("AndroidWithNabAddressBookEventsManager", "checkAddressBook", "Missing READ_CONTACTS permission. Address book not checked.");
			return;
		}
		final Set contactIdsAdded = new HashSet();
		final Set contactIdsUpdated = new HashSet();
		final Set contactIdsDeleted = new HashSet();
		final Map contactIdUpdates = new HashMap();

		// checkForChanges fills the four collections. A result of 0 skips everything below.
		int changes = checkForChanges(contactIdsAdded, contactIdsUpdated, contactIdsDeleted, contactIdUpdates);
		UiLog.trace("AndroidWithNabAddressBookEventsManager", "checkAddressBook", "changes=" + changes);
		if (changes != 0) {
			long currentTimeMillis = System.currentTimeMillis();
			UiLog.trace("AndroidWithNabAddressBookEventsManager", "updateLocalDatabase", "Starting transaction. Number of item in DB: " + WmcDatabase.getInstance().getTransactionDao().countRawContacts() + " | Raw contacts size: " + this.contactSnapshot.size());
			RawContactDao transactionDao = WmcDatabase.getInstance().getTransactionDao();
			List<RawContact> contactSnapshotCopy = contactSnapshot;
			RawContactDao_Impl rawContactDao_Impl = (RawContactDao_Impl) transactionDao;
			// The delete and insert run in an outer transaction, with a nested one around the
			// insert. If the insert throws, the outer transaction ends without success, so the
			// delete is rolled back and the old rows stay.
			rawContactDao_Impl.database.beginTransaction();
			try {
				rawContactDao_Impl.deleteRawContacts();
				rawContactDao_Impl.database.assertNotSuspendingTransaction();
				rawContactDao_Impl.database.beginTransaction();
				try {
					rawContactDao_Impl.insertAdapter.insert(contactSnapshotCopy);
					rawContactDao_Impl.database.setTransactionSuccessful();
				} finally {
					rawContactDao_Impl.database.endTransaction();
				}

				rawContactDao_Impl.database.setTransactionSuccessful();
			} finally {
				rawContactDao_Impl.database.endTransaction();
			}

			long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
			UiLog.trace("AndroidWithNabAddressBookEventsManager", "updateLocalDatabase", "Transaction ended. Number of item in DB: " + WmcDatabase.getInstance().getTransactionDao().countRawContacts() + " | Time taken: " + currentTimeMillis2 + "ms");
			// When z is true the table is updated, but photos, the cache and the NAB side are left
			// alone.
			if (!z) {
				Iterator it = checkForPhotoChanges().iterator();

				while(it.hasNext()) {
					// Each contact id whose photo changed has its cached photo invalidated.
					long longValue = ((Long) it.next()).longValue();
					AndroidContactPhotoManager.getInstance().invalidate(longValue);
				}

				AndroidContactsCacheManager.getInstance().loadContacts();
				// The observer removes itself on its first load callback, so it reacts to one load
				// only.
				AndroidContactsCacheManager.getInstance().addObserver(new CallTypeChangeListener() {
					@Override
					public void onCacheLoaded() {
						AndroidContactsCacheManager.getInstance().removeObserver(this);
						UiLog.trace("AndroidWithNabAddressBookEventsManager", "notifyChangesToNabApi",
								"contactIdsAdded.size=" + contactIdsAdded.size() + "; contactIdsUpdated.size=" + contactIdsUpdated.size()
								+ "; contactIdsDeleted.size=" + contactIdsDeleted.size() + "; contactIdUpdates.size=" + contactIdUpdates.size());
						// Added contacts go out as add-or-update tasks and deleted ones as delete
						// tasks.
						for (Long id : (Set<Long>) contactIdsAdded) {
							long contactId = id;
							NabRemoteTaskScheduler.INSTANCE.enqueueAddOrUpdate(contactId);
						}
						for (Long id : (Set<Long>) contactIdsDeleted) {
							long contactId = id;
							NabRemoteTaskScheduler.INSTANCE.enqueueDelete(contactId);
						}
						for (Long id : (Set<Long>) contactIdsUpdated) {
							long contactId = id;
							// an updated contact whose id changed is reported as removed
							if (contactIdUpdates.containsKey(contactId)) {
								NabRemoteTaskScheduler.INSTANCE.enqueueDelete(contactId);
								continue;
							}
							NabRemoteTaskScheduler.INSTANCE.enqueueAddOrUpdate(contactId);
						}
						// Observers are told only after the remote tasks are queued, and they
						// receive the same four collections.
						NabContactsEventsManager.this.notifyObservers(contactIdsAdded, contactIdsUpdated, contactIdsDeleted, contactIdUpdates);
					}
				}, false);
			}
		}
	}
}
