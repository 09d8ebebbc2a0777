/*
 * Applies chat list changes to a ContactsChatListController, with the work chosen by mode. Mode 0
 * walks a list of OptionalPair changes: a null first is an insert, a null second is a removal, and
 * both set is an update or move. Each change is mirrored into controller.historyEntries, into the
 * per-type list from getEntryList and into the entryTypes map keyed by cleaned URI. The changes
 * that are visible are gathered and passed to dispatchEntriesChanged in one batch. The other modes
 * refill the controller with populateEntries, set initialized and flush pending loads, and any
 * mode other than 0 or 1 also signals a full data set change.
 */
package unnamed;

import com.dortatra.wcl.HistoryChatListEntry;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;

public final class ChatListUpdateRunnable implements Runnable {
	public final int mode;
	public final ContactsChatListController controller;
	public final List changes;

	public ChatListUpdateRunnable(ContactsChatListController controller, List changes, int mode) {
		this.mode = mode;
		this.controller = controller;
		this.changes = changes;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				ContactsChatListController controller = this.controller;
				List changes = this.changes;
				// Incremental changes are dropped until a populate mode has set initialized, and
				// also when no listener is attached.
				if (controller.initialized && controller.listener != null) {
					long startTime = System.currentTimeMillis();
					ArrayList<OptionalPair> dispatched = new ArrayList<>();
					int added = 0;
					int removed = 0;
					int updated = 0;
					for (OptionalPair change : (List<OptionalPair>) changes) {
						ChatListEntryHolder before = change.first;
						if (before == null) {
							added++;
							List<HistoryChatListEntry> historyEntries = controller.historyEntries;
							ChatListEntryHolder after = change.second;
							// The holder's unreadCount field serves as the position in
							// historyEntries, both for this insert and for the removals and moves
							// below.
							historyEntries.add(after.unreadCount, after.entry);
							HistoryChatListEntry entry = change.second.entry;
							int type = controller.classifyEntry(entry);
							List<HistoryChatListEntry> entryList = controller.getEntryList(type);
							// The typed list follows the order of historyEntries: the same-type
							// neighbours around the new position bound where indexBetween places
							// the entry.
							HistoryChatListEntry previous = controller.findPreviousEntry(type, change.second.unreadCount);
							HistoryChatListEntry next = controller.findNextEntry(type, change.second.unreadCount);
							String key = UriConversationUtils.toCleanString(entry.getURI());
							// Recording the type under the cleaned URI lets removals and updates
							// find which typed list holds the entry.
							controller.entryTypes.put(key, type);
							int index = controller.indexBetween(entryList, previous, next, 0);
							entryList.add(index, entry);
							// Only entries in the current list are dispatched, carrying their
							// index in the typed list; any other entry triggers a capabilities
							// request for its URI instead.
							if (controller.isInCurrentList(change.second.entry)) {
								ChatListEntryHolder positioned = new ChatListEntryHolder(entry, index);
								dispatched.add(new OptionalPair(null, positioned));
							} else {
								CapabilitiesManager.getInstance().request(entry.getURI(), null);
							}
						} else {
							ChatListEntryHolder after = change.second;
							if (after == null) {
								removed++;
								int position = before.unreadCount;
								// An out-of-range position is logged as an assert exception and
								// the change is skipped, so every list stays as it was.
								if (position >= 0 && position < controller.historyEntries.size()) {
									HistoryChatListEntry entry = controller.historyEntries.remove(position);
									String key = UriConversationUtils.toCleanString(entry.getURI());
									// A null result means the key was never recorded; the typed
									// list is then left untouched.
									if (controller.entryTypes.remove(key) == null) {
										UiLog.logAssertException(new IllegalStateException("ContactsChatListController"
												.concat(".onEntriesChanged. mConversationsMap does not have key=")
												.concat(key)));
									} else {
										List<HistoryChatListEntry> entryList = controller.getEntryList(controller.classifyEntry(entry));
										int index = controller.findEntryIndex(entry, entryList);
										// A result of -1 means the entry is not in its typed list,
										// so nothing is removed or dispatched.
										if (index != -1) {
											entryList.remove(index);
											if (controller.isInCurrentList(entry)) {
												ChatListEntryHolder positioned = new ChatListEntryHolder(entry, index);
												dispatched.add(new OptionalPair(positioned, null));
											}
										}
									}
								} else {
									UiLog.logAssertException(new RuntimeException("Invalid position. beforePosition=" + position));
								}
							} else {
								updated++;
								HistoryChatListEntry entry = after.entry;
								String key = UriConversationUtils.toCleanString(entry.getURI());
								// An update needs its key already in entryTypes; otherwise only an
								// assert is logged and the lists are not changed.
								if (controller.entryTypes.get(key) == null) {
									UiLog.logAssertException(new IllegalStateException("ContactsChatListController"
											.concat(".onEntriesChanged. mConversationsMap does not have key=")
											.concat(key)));
								} else {
									List<HistoryChatListEntry> entryList = controller.getEntryList(controller.classifyEntry(entry));
									// The old entry is read before historyEntries changes, because
									// findEntryIndex looks up that old object in the typed list.
									HistoryChatListEntry oldEntry = controller.historyEntries.get(change.first.unreadCount);
									int oldPosition = change.first.unreadCount;
									int newPosition = change.second.unreadCount;
									ChatListEntryHolder newItem;
									ChatListEntryHolder oldItem;
									// At an unchanged position the entry is swapped in place in
									// both lists, so the old and new holders share one typed
									// index.
									if (oldPosition == newPosition) {
										controller.historyEntries.set(newPosition, entry);
										int index = controller.findEntryIndex(oldEntry, entryList);
										if (index != -1) {
											entryList.set(index, entry);
											oldItem = new ChatListEntryHolder(oldEntry, index);
											newItem = new ChatListEntryHolder(entry, index);
										} else {
											newItem = null;
											oldItem = null;
										}
									} else {
										// Removal comes before insertion, so after.unreadCount
										// indexes the list without the old entry. For example,
										// moving from 5 to 0 removes index 5 and then inserts at
										// 0.
										controller.historyEntries.remove(oldPosition);
										controller.historyEntries.add(change.second.unreadCount, entry);
										// On a move the typed list also drops the old entry and
										// reinserts it between the same-type neighbours of the new
										// position; for example, an old typed index of 3 and an
										// indexBetween result of 0 give holders at 3 and 0.
										int index = controller.findEntryIndex(oldEntry, entryList);
										if (index != -1) {
											entryList.remove(index);
											oldItem = new ChatListEntryHolder(oldEntry, index);
											int type = controller.classifyEntry(entry);
											int newIndex = controller.indexBetween(entryList,
													controller.findPreviousEntry(type, change.second.unreadCount),
													controller.findNextEntry(type, change.second.unreadCount), 0);
											entryList.add(newIndex, entry);
											newItem = new ChatListEntryHolder(entry, newIndex);
										} else {
											newItem = null;
											oldItem = null;
										}
									}
									// A pair is dispatched only when the old entry was found in
									// its typed list and the new entry is in the current list.
									if (oldItem != null && controller.isInCurrentList(change.second.entry)) {
										dispatched.add(new OptionalPair(oldItem, newItem));
									}
								}
							}
						}
					}
					// The logged counts include changes that the checks above later skipped.
					UiLog.debug("ContactsChatListController", "onEntriesChanged.runnable",
							"added=" + added + " removed=" + removed + " updated=" + updated + " time="
							+ (System.currentTimeMillis() - startTime));
					// The batch is dispatched even when no change qualified and the list is empty.
					controller.dispatchEntriesChanged(dispatched);
				}
				return;
			}
			case 1: {
				ContactsChatListController controller = this.controller;
				List changes = this.changes;
				// Populating does not need initialized, because this is the step that sets it.
				if (controller.listener != null) {
					controller.populateEntries(changes);
					controller.initialized = true;
					controller.flushPendingLoads();
				}
				return;
			}
			default: {
				ContactsChatListController controller = this.controller;
				List changes = this.changes;
				if (controller.listener != null) {
					controller.populateEntries(changes);
					controller.initialized = true;
					controller.dispatchDataSetChanged();
					controller.flushPendingLoads();
				}
				return;
			}
		}
	}
}
