/*
 * Deletes or refreshes contact-provider data for phone numbers, based on each number's
 * TransferInfo. When run, the task first collects further queued tasks from the background
 * executor and merges their number maps with its own, so one run handles a whole batch. Numbers
 * that are not sent lose their RCS data, either as whole raw contacts or as capability mime-type
 * rows. Numbers that are sent are passed on for a capability update, which runs after the
 * deletions.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.capabilities.Capability;

public class ContactsSyncUpdateCapabilitiesTask implements Runnable
{
	/**
	 * Numbers mapped to their transfer state; equality, hashing and toString read only this map.
	 */
	@NonNull
	public Map<String, TransferInfo> numberEntries;
	
	/**
	 * Keeps the caller's map itself, so changes the caller makes before run() are seen there.
	 */
	public ContactsSyncUpdateCapabilitiesTask(@NonNull final Map<String, TransferInfo> numberEntries_) {
		this.numberEntries = numberEntries_;
	}
	
	/**
	 * Two distinct tasks are equal when their number maps are equal; hashCode uses the same map,
	 * so the two stay consistent.
	 */
	@Override
	public boolean equals(Object o_)
	{
		if(this == o_)
			return true;
		if(o_ == null || ContactsSyncUpdateCapabilitiesTask.class != o_.getClass())
			return false;
		
		final ContactsSyncUpdateCapabilitiesTask that = (ContactsSyncUpdateCapabilitiesTask)o_;
		
		return this.numberEntries.equals(that.numberEntries);
	}
	
	@Override
	public int hashCode() {
		return this.numberEntries.hashCode();
	}
	
	@Override
	public void run()
	{
		final Set<WmcTask> taskQueue = new HashSet<>();
		// Moves queued tasks matched by the predicate into taskQueue so their numbers join this
		// run's batch.
		ThreadManager.getBackgroundExecutor().drainTasks(InstanceOfPredicate.INSTANCE, taskQueue);
		final List<String> deleteNumbers = new ArrayList<>();
		final Map<String, TransferInfo> updateNumbers = new HashMap<>();
		// An unsent number goes to deletion and a sent one to update; HashMap.put replaces an
		// earlier entry for the same number, so drained tasks override this task's own values.
		for(final Map.Entry<String, TransferInfo> entry : this.numberEntries.entrySet())
		{
			final String number = entry.getKey();
			final TransferInfo transferInfo = entry.getValue();
			if(!transferInfo.isSent())
				deleteNumbers.add(number);
			else
				updateNumbers.put(number, transferInfo);
		}
		for(final WmcTask task : taskQueue)
		{
			// Each drained task's runnable must be a ContactsSyncUpdateCapabilitiesTask, or this
			// cast throws ClassCastException.
			final ContactsSyncUpdateCapabilitiesTask updateTask = (ContactsSyncUpdateCapabilitiesTask)task.runnable;
			for(final Map.Entry<String, TransferInfo> entry : updateTask.numberEntries.entrySet())
			{
				final String number = entry.getKey();
				final TransferInfo transferInfo = entry.getValue();
				if(!transferInfo.isSent())
					deleteNumbers.add(number);
				else
					updateNumbers.put(number, transferInfo);
			}
		}
		// deleteNumbers is a list, so a number queued by several tasks appears more than once and
		// yields repeated delete operations.
		if(!deleteNumbers.isEmpty())
		{
			final String[] numbers = deleteNumbers.toArray(new String[deleteNumbers.size()]);
			UiLog.debug("AndroidContactsSyncDataSource", "deleteRcsEntries", "deleteRcsRawContacts: Deleting RCS entries for " + numbers.length + " numbers");
			if(numbers.length != 0)
			{
				final SubscriptionMap rawContacts = new SubscriptionMap();
				// Only raw contacts loaded into this map are considered; with none, nothing is
				// deleted.
				AndroidContactsSyncDataSource.loadJoynRawContacts(rawContacts);
				if(rawContacts.size() != 0)
				{
					// Selection matching every RCS specific mime type
					final Capability[] capabilities = Capability.values();
					final StringBuilder mimeTypeSelection = new StringBuilder("(");
					final List<String> mimeTypeArgs = new ArrayList<>();
					// Both variants of every capability are tried; with two enabled mime types the
					// selection becomes (mimetype=? OR mimetype=?) and mimeTypeArgs holds those
					// two types in the same order.
					final boolean[] variants = {true, false};
					int count = 0;
					for(final boolean variant : variants)
					{
						for(final Capability capability : capabilities)
						{
							final CapabilityMimeType info = capability.getMimeType(variant);
							if(info != null && info.enabled)
							{
								// Post-increment puts OR before every term except the first.
								if(count++ > 0)
									mimeTypeSelection.append(" OR ");
								mimeTypeSelection.append("mimetype=?");
								mimeTypeArgs.add(info.mimeType);
							}
						}
					}
					mimeTypeSelection.append(")");
					
					final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
					for(final String number : numbers)
					{
						// Every raw contact is checked against every number, so the work grows
						// with numbers times raw contacts.
						for(int i = 0; i < rawContacts.size(); i++)
						{
							final long rawContactId = rawContacts.keyAt(i);
							final ChatGroup rawContact = rawContacts.get(rawContactId);
							boolean found = false;
							for(final PhoneNumber numberEntry : rawContact.members)
							{
								if(numberEntry.value.equals(number))
								{
									found = true;
									break;
								}
							}
							if(found)
							{
								if(rawContact.members.size() == 1)
								{
									// The raw contact only holds this number: delete it entirely
									final ContentProviderOperation.Builder operation = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI);
									operation.withSelection("_id=?", new String[]{String.valueOf(rawContactId)});
									operations.add(operation.build());
								}
								else
								{
									// Only delete the RCS data rows of this number
									final ContentProviderOperation.Builder operation = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI);
									final StringBuilder selection = new StringBuilder(mimeTypeSelection)
											.append(" AND raw_contact_id=? AND data1=?");
									// Argument order must match the placeholders: the mime types
									// first, then raw_contact_id, then data1 with the number.
									final List<String> selectionArgs = new ArrayList<>(mimeTypeArgs);
									selectionArgs.add(String.valueOf(rawContactId));
									selectionArgs.add(number);
									operation.withSelection(selection.toString(),
											selectionArgs.toArray(new String[selectionArgs.size()]));
									operations.add(operation.build());
								}
							}
						}
					}
					if(!operations.isEmpty())
					{
						// All operations go in one call; the returned count is only used for
						// logging.
						final int deleted = AndroidContactsSyncDataSource.applyDeleteOperations(operations);
						if(deleted > 0)
						{
							UiLog.debug("AndroidContactsSyncDataSource", "deleteRcsEntries", "deleteRcsRawContacts: " + deleted + " entries deleted");
						}
					}
				}
			}
		}
		// Runs after the deletions, so a number unsent in one task and sent in another is first
		// cleared, then updated.
		if(!updateNumbers.isEmpty())
		{
			AndroidContactsSyncDataSource.updateContactCapabilities(updateNumbers);
		}
	}
	
	/**
	 * Numbers are joined with no separator, in the map's key order, so keys 123 and 456 print as
	 * numbers=123456.
	 */
	@Override
	public String toString()
	{
		final StringBuilder builder = new StringBuilder();
		for(final String number : this.numberEntries.keySet())
		{
			builder.append(number);
		}
		return "AndroidContactsSyncUpdateCapabilitiesTask [numbers=" + builder + "]";
	}
}
