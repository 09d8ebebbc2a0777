package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;
import sg.caltevia.tpg4gvoice.chats.schedulemessages.notifier.ScheduleMessagesActionsNotifier;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * Class responsible to process the schedule message logic operations
 */
public class ScheduleMessagesManagerImpl implements IScheduleMessagesManager, ControlListener, HistoryAPI.ChatLoadedCallback, HistoryEntriesListener {

	private static final String TAG = "ScheduleMessagesManagerImpl";

	// Enabled technology to schedule messages
	public final Set<Integer> allowedTechs;
	// Stores the scheduled messages by their history id
	public final HashMap<HistoryID, HistoryEntryParcel> scheduledMessages;
	// Stores the scheduled messages changed listeners
	public final List<ItemsChangeListener> messageListeners;
	// Stores the scheduled messages callbacks for deletion actions
	public final List<ScheduledDeleteCallback> deleteCallbacks;
	// Stores the scheduled messages callbacks for editing actions
	public final List<BooleanCallback> editCallbacks;
	// Ids of deleted messages that are not reported to the listeners
	public final Set<HistoryID> silentlyDeletedIds;

	/**
	 * Every collection is created before initialize(), because that call registers this object as
	 * a listener and may at once queue a task that reads them.
	 */
	public ScheduleMessagesManagerImpl() {
		UiLog.debug(TAG, "ScheduleMessagesManagerImpl", "Initializing module!");
		allowedTechs = new HashSet<>();
		allowedTechs.add(2);

		scheduledMessages = new HashMap<>();
		// Copy-on-write lists let the notify loops run while listeners or callbacks are added or
		// removed, with no ConcurrentModificationException.
		messageListeners = new CopyOnWriteArrayList<>();
		deleteCallbacks = new CopyOnWriteArrayList<>();
		editCallbacks = new CopyOnWriteArrayList<>();
		silentlyDeletedIds = new HashSet<>();

		// This must stay after the field setup. By default only tech 2 is allowed, which matches
		// getPriority().
		initialize();
		ScheduleMessagesActionsNotifier.getInstance().scheduleInit();
	}

	/**
	 * Checks whether the given technology may be used to schedule messages
	 */
	public boolean isTechAllowed(int tech) {
		return allowedTechs.contains(tech);
	}

	/**
	 * Schedules a text message to be sent to the given uri at the given date
	 */
	public void scheduleMessage(@NonNull URI uri, @NonNull String message, @NonNull Date date, int tech) {
		UiLog.debug(TAG, "scheduleMessage", "Scheduled message= " + message + ", " +
				"destinationUri=" + uri.getUsername() + ", tech=" + tech);

		// A tech outside allowedTechs is dropped with only a log line, and no callback is created.
		if (!allowedTechs.contains(tech)) {
			UiLog.debug(TAG, "scheduleMessage", "Not allowed tech! Message=" + message + ", Tech=" + tech + ", date=" + date);
			return;
		}

		MediaTransferCallback callback = new MediaTransferCallback() {
			@Override
			public void onItemAvailable(URI uri, String message, MediaType mediaType, int techType) {
				// Message ready to be scheduled, do it!
				UiLog.debug(TAG, "scheduleMessage.onTextMessageReady", "message=" + message + " +uri=" + uri.getUsername());
				ChatListTarget chatListTarget = ChatListTarget.CALLBACK_1;
				// The message is deferred with the date captured from the outer call, not a time
				// taken when the callback fires.
				COMLibApp.comLibInstance().apis().conversation().deferMessage(chatListTarget, uri, message, date);
			}

			@Override
			public void onFinished() {
				UiLog.debug(TAG, "scheduleMessage.onTextMessageSetupCanceled", "Text message preparation canceled");
			}
		};

		// The flag is true only when tech is 1. With the default allowed set {2} it is false.
		ChatUtils2.sendTextWithDefaultType(uri, message, (tech == 1), -1, callback);
	}

	/**
	 * Subscribes a listener for scheduled messages changes
	 */
	public void subscribeScheduledMessagesChanged(@NonNull ItemsChangeListener listener) {
		// A repeated subscribe is ignored, so each listener gets exactly one call per change.
		if (messageListeners.contains(listener)) {
			UiLog.warn(TAG, "subscribeScheduledMessagesChangedEvents", "Avoid subscribe the same callback! Listener=" + listener);
			return;
		}

		messageListeners.add(listener);
	}

	/**
	 * Unsubscribes a listener for scheduled messages changes
	 */
	public void unsubscribeScheduledMessagesChanged(@NonNull ItemsChangeListener listener) {
		// Removing a listener that was never added only logs a warning.
		if (!messageListeners.contains(listener)) {
			UiLog.warn(TAG, "unsubscribeScheduledMessagesChangedEvents", "Avoid unsubscribe a not subscribed listener! Listener=" + listener);
			return;
		}

		messageListeners.remove(listener);
	}

	/**
	 * Deletes a scheduled message
	 */
	public final void deleteScheduledMessage(@NonNull HistoryID entryId, @NonNull URI uri, @NonNull ScheduledDeleteCallback callback) {
		List<HistoryID> singleMessages = new ArrayList<>();
		List<HistoryID> groupMessages = new ArrayList<>();
		List<HistoryID> fileMessages = new ArrayList<>();
		// Entry types other than 1, 2 and 16384 leave all three lists empty, but the lookup task
		// is still queued with the callback.
		switch (entryId.getEntryType()) {
			case 1:
				singleMessages.add(entryId);
				break;
			case 2:
				groupMessages.add(entryId);
				break;
			case 16384:
				fileMessages.add(entryId);
				break;
		}

		WmcTask.Builder builder = new WmcTask.Builder(TAG + ".deleteScheduledMessage");
		builder.priority = 6;
		builder.setRunnable(new MessageLookupTask(this, uri, singleMessages, groupMessages, fileMessages, callback));
		ThreadManager.execute(new WmcTask(builder));
	}

	/**
	 * Deletes scheduled messages (the list's Delete): each is withdrawn (deleteScheduledMessage); once all
	 * have answered, the listeners hear which are gone and the delete callbacks whether all are
	 * (ScheduledMessageDeleteCallback, then BackgroundTask).
	 */
	public final void deleteScheduledMessages(@NonNull List<HistoryEntryParcel> messages) {
		Map<URI, List<HistoryID>> deletedByUri = new HashMap<>();
		List<HistoryEntryParcel> deleted = new ArrayList<>();
		List<HistoryEntryParcel> processed = new ArrayList<>();
		for (HistoryEntryParcel message : messages) {
			deleteScheduledMessage(message.historyId, message.uri, new ScheduledMessageDeleteCallback(this, message, deletedByUri,
					message.uri, deleted, processed, messages.size()));
		}
	}

	/**
	 * Edits a scheduled message: the old one is withdrawn (deleteScheduledMessage) and, once it is,
	 * the edited one is scheduled in its place (ScheduledMessageEditTask).
	 */
	public final void editScheduledMessage(@NonNull HistoryEntryParcel original, @NonNull HistoryEntryParcel edited, int tech) {
		deleteScheduledMessage(original.historyId, original.uri, new ScheduledMessageEditTask(this, edited, tech, original));
	}

	@Override
	public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
		// The state value is not read. Each event that arrives while the library is initialized
		// queues the deferred action again.
		if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
			onComLibInitialized();
		}
	}

	/**
	 * Callback to be notified when a scheduled message is deleted
	 *
	 * @param status Delete operation status
	 */
	public final void notifyDeleteScheduledMessageCallbacks(boolean status) {
		// Callbacks run in registration order on the caller's thread. Null entries are logged and
		// skipped.
		for (ScheduledDeleteCallback callback : deleteCallbacks) {
			if (callback != null) {
				callback.onCompleted(status);
			} else {
				UiLog.error(TAG, "notifyDeleteScheduledMessageCallbacks", "Invalid callback found!");
			}
		}
	}

	/**
	 * Deferred action that happens every time ComLib starts initialized state.
	 */
	public final void onComLibInitialized() {
		WmcTask.Builder builder = new WmcTask.Builder(TAG + ".onCOMLibInitialized");
		builder.priority = 1;
		builder.setRunnable(new DeferredActionRunnable(this));
		ThreadManager.execute(builder.build());
	}


	/**
	 * Callback to notify whenever scheduled edit action returned
	 * @param status Edit operation status
	 */
	public final void notifyEditScheduledMessageCallbacks(boolean status) {
		for (BooleanCallback callback : editCallbacks) {
			if (callback != null) {
				callback.onResult(status);
			} else {
				UiLog.error(TAG, "notifyEditScheduledMessageCallbacks", "Invalid callback found!");
			}
		}
	}

	/**
	 * Notifies the scheduled messages registered listeners when scheduled messages changes
	 *
	 * @param addedEntries   List of history entries added messages
	 * @param updatedEntries List of history entries changed messages
	 * @param removedEntries List of history entries removed messages
	 */
	public final void notifyScheduledMessagesChanged(@NonNull List<HistoryEntryParcel> addedEntries, @NonNull List<HistoryEntryParcel> updatedEntries, @NonNull List<HistoryEntryParcel> removedEntries) {
		for (ItemsChangeListener listener : messageListeners) {
			if (listener != null) {
				listener.onItemsChanged(addedEntries, updatedEntries, removedEntries);
			} else {
				UiLog.error(TAG, "notifyScheduledMessagesChangedListeners", "Invalid listener found!");
			}
		}
	}

	// Only checks that the singleton instance is available
	public final void cancelMessages(@NonNull List<HistoryID> messagesToCancel, @NonNull URI uri) {
		Objects.requireNonNull(LazySingleton.getInstance());
	}

	/**
	 * Initialize and listen for COMLib start
	 */
	public final void initialize() {
		HistoryManager.getInstance().addListener(this);
		ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
		// This guard keeps a repeated initialize() from registering the same listener twice.
		if (!controlManager.listeners.contains(this)) {
			controlManager.listeners.add(this);
		}

		// This covers the case where the library is already initialized when this object
		// registers.
		if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
			onComLibInitialized();
		}
	}

	/**
	 * Callback method when a conversation chat list is loaded from the service
	 *
	 * @param entries List of entries that belong to the conversation chat list loaded.
	 */
	@Override
	public void onChatLoaded(List<HistoryEntry> entries) {
		// A null or empty list leaves the map unchanged.
		if (CollectionUtils2.isEmptyCollection(entries)) {
			return;
		}

		for (HistoryEntry entry : entries) {
			HistoryEntryParcel entryMD = new HistoryEntryParcel(entry);
			// Entries are keyed by history id, so a repeated id replaces the earlier parcel.
			scheduledMessages.put(entryMD.historyId, entryMD);
		}
	}

	/**
	 * Callback method when any chat event occurs containing many entries
	 */
	@Override
	public void onEventEntriesChanged(@NonNull List<HistoryEntry> entriesAdded, @NonNull List<HistoryEntry> entriesUpdated, @NonNull List<HistoryID> entriesDeleted) {
		UiLog.debug(TAG, "onEventEntriesChanged", "entriesAddedSize=" + entriesAdded.size() + "; entriesUpdatedSize=" + entriesUpdated.size()
				+ "; entriesDeletedSize=" + entriesDeleted.size());

		// Added scheduled messages
		List<HistoryEntryParcel> addedModels = new ArrayList<>();
		for (HistoryEntry entry : entriesAdded) {
			// Only entries that carry a deferred timestamp are treated as scheduled messages.
			if (entry.getDeferredTimestamp() != null) {
				UiLog.debug(TAG, "handleEntriesAdded", "Schedule message added! " + ToStringUtils.describeHistoryId(entry.getHistoryId())
						+ ", date=" + entry.getDeferredTimestamp());
				HistoryEntryParcel entryMD = new HistoryEntryParcel(entry);
				scheduledMessages.put(entryMD.historyId, entryMD);
				addedModels.add(entryMD);
			}
		}

		// Canceled messages return
		List<HistoryEntryParcel> removedModels = new ArrayList<>();
		// Deletions are handled before updates. A silently deleted id still leaves the map but is
		// not reported. Nothing here clears silentlyDeletedIds.
		for (HistoryID id : entriesDeleted) {
			if (scheduledMessages.containsKey(id)) {
				UiLog.debug(TAG, "handleEntriesDeleted", "Schedule message was deleted! " + ToStringUtils.describeHistoryId(id));
				// Filter to notify only not silently removed ids
				if (!silentlyDeletedIds.contains(id)) {
					removedModels.add(scheduledMessages.get(id));
				}
				scheduledMessages.remove(id);
			}
		}

		// Changed messages return
		List<HistoryEntryParcel> updatedModels = new ArrayList<>();
		for (HistoryEntry entry : entriesUpdated) {
			HistoryID entryId = entry.getHistoryId();
			if (entry.getDeferredTimestamp() != null && scheduledMessages.containsKey(entryId)) {
				HistoryEntryParcel entryMD = scheduledMessages.get(entryId);
				UiLog.debug(TAG, "handleEntriesUpdated", "Updating " + ToStringUtils.describeHistoryId(entryId));
				entryMD.update(entry);
				updatedModels.add(entryMD);
			} else if (scheduledMessages.containsKey(entryId)) {
				UiLog.debug(TAG, "handleEntriesUpdated", ToStringUtils.describeHistoryId(entryId) + ", is no longer a schedule message!");
				removedModels.add(scheduledMessages.get(entryId));
				scheduledMessages.remove(entryId);
			}
		}

		// The three lists are built on the calling thread. Listeners are notified from a queued
		// task, which is queued even when every list is empty.
		WmcTask.Builder builder = new WmcTask.Builder(TAG + ".onEventEntriesChanged");
		builder.setRunnable(new RunnableTask3(this, addedModels, updatedModels, removedModels));
		ThreadManager.execute(builder.build());
	}

	/**
	 * @see HistoryEntriesListener#getPriority()
	 */
	@Override
	public int getPriority() {
		// This matches the only tech in the default allowedTechs.
		return 2;
	}

}
