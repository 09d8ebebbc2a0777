package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.PeerAPI;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * Each ComLib, cache and manager callback is re-posted as a task on the "ChatListManagerImpl"
 * internal strand. Most of these tasks take readyCheck as a constraint. Only the outgoing list
 * events go on the separate ".event" strand.
 */
public class ChatListManagerImpl implements
  UriSyncListener,
  ConversationFilter3,
  ConversationFilter2,
  HistoryEntriesListener,
  HistoryAPI.EventReloadCallback,
  HistoryAPI.EventURIUnreadCountCallback,
  PeerAPI.EventHistoryPinnedCallback,
  CallTypeChangeListener,
  PeerBlockedCallback,
  GroupChatDataCallback,
  HistoryAPI.EventDraftChangedCallback,
  ConversationAPI.EventFileTransferChangedCallback,
  ConversationAPI.EventLocationStateChangedCallback,
  GroupChatAPI.EventGroupChatMessageUpdatedCallback,
  BroadcastAPI.EventLocationUpdatedCallback,
  BroadcastAPI.EventMessageUpdatedCallback,
  BroadcastAPI.EventFileUpdatedCallback,
  ControlListener,
  UriListCallback,
  ConversationAPI.EventMessageUpdatedCallback,
  CacheReadyListener {

  /**
   * Reports whether subscribe() has completed. It is passed as the task constraint for the event
   * handlers.
   */
  public StubbedProvider readyCheck = new StubbedProvider() {
    @Override
    public boolean isAvailable() {
      return ChatListManagerImpl.this.subscribed;
    }
  };

  public final List<ConversationHistoryManager> chatLists = new ArrayList<>();
  /**
   * Assigned by buildContactsStructures() and read by isAllowed(). It stays unset until
   * subscribe() has run.
   */
  public Map<ConversationId, Set<Long>> conversationMembers;
  public Set<Long> contactIds;
  /**
   * Replaced by buildPinnedStructures() and read by matches(). It stays unset until subscribe()
   * has run.
   */
  public Set<ConversationId> pinnedIds;

  /**
   * Set true only at the end of subscribe(), after the pinned and contact structures are built and
   * before the full loads start.
   */
  public boolean subscribed;

  /**
   * Creates the ChatListManagerImpl instance.
   */
  public ChatListManagerImpl() {
    ControlManagerImpl instance = (ControlManagerImpl) ControlManager.getInstance();
    // The contains check keeps a second construction path from registering this instance twice.
    if (!instance.listeners.contains(this)) {
      instance.listeners.add(this);
    }
    // Subscribe right away when ComLib is already initialized
    if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
      ControlManagerImpl instance1 = (ControlManagerImpl) ControlManager.getInstance();
      // Once ComLib is initialized, the control listener has no further role here, so it is
      // removed before subscribing directly.
      if (instance1.listeners.contains(this)) {
        instance1.listeners.remove(this);
      }
      subscribe();
    }
  }

  @Override
  public int getPriority() {
    return 0;
  }

  @Override
  public boolean isAllowed(@NonNull ConversationId conversationId) {
    Set<Long> members = this.conversationMembers.get(conversationId);
    // An absent or empty member set means not allowed. Only the first element returned by the
    // set's iterator is checked against the starred contact ids.
    return !CollectionUtils2.isEmptyCollection(members) && this.contactIds.contains(members.iterator().next());
  }

  @Override
  public void onProgress(@NonNull ConversationHistoryManager conversationHistoryManager,
                         int count,
                         int offset,
                         @NonNull ChatListLoadedListener chatListLoadedListener) {
    String chatListName = conversationHistoryManager.dataSource.name;
    UiLog.debug("ChatListManagerImpl", "loadChatList",
        new StringBuilder("chatList=").append(chatListName).append(" | requested count=").append(count).append(" offset=").append(offset).toString());

    // The actual load runs on the internal strand, so it is serialized with the other chat list
    // mutations.
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".loadChatList.1"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.priority = 6;
    builder.setRunnable(new ChatListLoadTask2(this,
          conversationHistoryManager,
          count,
          offset,
          chatListLoadedListener,
          chatListName));
    ThreadManager.execute(new WmcTask(builder));
  }

  @Override
  @WorkerThread
  public void onUrisReceived(@NonNull List<URI> uriList,
                             boolean blacklisted) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl.onHiddenStateChanged");
    builder.setStrand(ObfuscatedCacheKey.getOrCreate("ChatListManagerImpl.internal"));
    // A URI list that arrives before subscription is held back by the readyCheck constraint.
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new DispatchRunnable12(this, uriList, blacklisted));
    ThreadManager.execute(builder.build());
  }

  @Override
  @WorkerThread
  public void onUriAction(@NonNull URI uri, boolean silenced) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onBlacklistConversationChanged.1"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new ChatListEventTask(this, uri, 1));
    ThreadManager.execute(builder.build());
  }

  @Override
  public void onCacheReady() {
    UiLog.debug("ChatListManagerImpl", "onUriCacheReady", "");
    // This is the same path as a cache reload, so becoming ready and reloading are handled
    // identically.
    onCacheLoaded();
  }

  @Override
  public void onCacheLoaded() {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onCacheLoaded"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.priority = 6;
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new ActionRunnable10(this));
    ThreadManager.execute(builder.build());
  }

  @Override
  public void onFileReceived(@NonNull ConversationHistoryManager chatList,
                             @NonNull URI fileUri,
                             boolean chained) {
    String chatListName = chatList.dataSource.name;
    DebugLog.debugWithFlag(new StringBuilder().append("chatList=").append(chatListName).append(" | uri=").append(fileUri)
        .append(" | processAsAddOrRemoveEvent="), chained, "ChatListManagerImpl", "reloadLastEntry");

    HistoryFilter filter = chatList.dataSource.filter;
    // The filter is the data source's own field, so this count change persists in the chat list's
    // query for later loads.
    filter.setCount(0L);
    COMLibApp.comLibCoreInstance().apis().history().loadChatListEntry(new ChatOperationCallback(this, chatList, chatListName, fileUri, chained), fileUri, filter);
  }

  @Override
  public void onFileSent(@NonNull ConversationHistoryManager chatList, @NonNull URI fileUri) {
    // This goes on the ".event" strand without readyCheck, so it is not held back by the
    // subscription state.
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".sendConversationRemovedEvent"));
    builder.setStrand(ObfuscatedCacheKey.getOrCreate("ChatListManagerImpl".concat(".event")));
    builder.setRunnable(new DispatchRunnable8(fileUri, chatList));
    ThreadManager.execute(new WmcTask(builder));
  }

  @Override
  public boolean matches(@NonNull ConversationId conversationId) {
    return this.pinnedIds.contains(conversationId);
  }

  @Override
  public void onSessionStarted(@NonNull ConversationHistoryManager chatList) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".setSortMode"));
    // This task is gated on the chat list's own activeCheck rather than on the subscription state.
    builder.setConstraints(chatList.activeCheck);
    builder.setStrand(ObfuscatedCacheKey.getOrCreate("ChatListManagerImpl".concat(".internal")));
    builder.setRunnable(new ChatListTask(this, chatList, 1));
    ThreadManager.execute(new WmcTask(builder));
  }

  @Override
  public void onSessionEnded(@NonNull ConversationHistoryManager chatList) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".setSortMode"));
    builder.setConstraints(chatList.activeCheck);
    builder.setStrand(ObfuscatedCacheKey.getOrCreate("ChatListManagerImpl".concat(".internal")));
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new ChatListTask(this, chatList, 2));
    ThreadManager.execute(new WmcTask(builder));
  }

  @WorkerThread
  @Override
  public void onDataLoaded(@NonNull WmcGroupChatParticipant wmcGroupChatParticipant) {

  }

  @Override
  public void onDataChanged(GroupChatInfoWrapper groupChatInfoWrapper) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onGroupChatInfoChanged"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new DispatchRunnable8(this, groupChatInfoWrapper));
    ThreadManager.execute(new WmcTask(builder));
  }

  @Override
  public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
    UiLog.debug("ChatListManagerImpl", "onStateChanged", "State=" + state);

    // State changes that arrive before ComLib is initialized are dropped. Nothing is scheduled
    // until initialization is reported.
    if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
      return;
    }

    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onStateChanged"));
    builder.priority = 1;
    builder.duplicatedPolicy = 1;
    builder.setRunnable(new SwitchRunnable(this));
    ThreadManager.execute(builder.build());
  }

  /**
   * Subscribe to ComLib events.
   */
  public final synchronized void subscribe() {
    if (subscribed) {
      UiLog.debug("ChatListManagerImpl", "subscribe", "Ignoring...");
      return;
    }

    HistoryManager.getInstance().addListener(this);

    HistoryAPI api = COMLibApp.comLibCoreInstance().apis().history();

    api.subscribeEventReload(this);
    api.subscribeEventURIUnreadCount(this);
    api.subscribeEventDraftChanged(this);
    COMLibApp.comLibCoreInstance().apis().peer().subscribeHistoryPinned(this);

    HiddenConversationsManager.INSTANCE.addListener(this);
    ContactManager.getInstance().registerObserver(this);

    BlackListManagerImpl blmi = (BlackListManagerImpl) BlackListManager.getInstance();
    blmi.observers.add(this);

    ContactsUriCache uriCache = ContactsUriCache.INSTANCE;
    // The callback is only needed while the cache is still loading. Once the cache is ready, no
    // cache-ready callback reaches onUriCacheReady().
    if (!uriCache.isReady()) {
      uriCache.subscribeCacheReady(this);
    }

    GroupChatInfoCache cache = GroupChatInfoCache.getInstance();
    // The contains check prevents a duplicate registration in the group chat info cache.
    if (!cache.listeners.contains(this)) {
      cache.listeners.add(this);
    }

    COMLibApp.comLibInstance().apis().groupChat().subscribeEventGroupChatMessageUpdated(this);
    COMLibApp.comLibInstance().apis().conversation().subscribeEventMessageUpdated(this);
    COMLibApp.comLibInstance().apis().conversation().subscribeLocationStateChangedEvent(this, 3);
    COMLibApp.comLibInstance().apis().conversation().subscribeFileTransferChangedEvent(this);
    COMLibApp.comLibInstance().apis().broadcast().subscribeEventLocationUpdated(this);
    COMLibApp.comLibInstance().apis().broadcast().subscribeEventMessageUpdated(this);
    COMLibApp.comLibInstance().apis().broadcast().subscribeEventFileUpdated(this);


    // The pinned and contact snapshots must exist before subscribed becomes true. readyCheck-gated
    // tasks and the filters read them.
    buildPinnedStructures();

    this.subscribed = true;

    // Chat lists created before subscription are given a full load here.
    for (ConversationHistoryManager session : this.chatLists) {
      doFullLoad(session);
    }
  }

  /**
   * Loads the whole chat list for the specified chat list.
   *
   * @param chatList The chat list data source.
   */
  public final void doFullLoad(@NonNull ConversationHistoryManager chatList) {
    // Retrieve the chat list name
    final String name = chatList.dataSource.name;

    // Log the operation
    UiLog.debug("ChatListManagerImpl", "doFullLoad", "chatList=" + name);

    HistoryQuery dataSource = chatList.dataSource;
    // The chat list is marked inactive before the asynchronous load is issued.
    chatList.active = false;
    HistoryFilter filter = dataSource.filter;
    filter.setCount(0L);

    COMLibApp.comLibCoreInstance().apis().history().loadChatList(new ChatListFullLoadTask(this, name, chatList), filter);
  }

  /**
   * Builds the structures needed by the provider to live update the pinned conversations.
   */
  public final void buildPinnedStructures() {
    // Log the operation
    UiLog.debug("ChatListManagerImpl", "buildPinnedStructures", "start mapping Pinned...");

    // Keep track of the start time.
    long start = System.currentTimeMillis();

    // Recreate the Pinned set.
    PinnedHistoryTracker tracker = PinnedHistoryTracker.INSTANCE;
    // A new HashSet is a copy, so later changes to the tracker's set do not alter this snapshot
    // until the next rebuild.
    this.pinnedIds = new HashSet<>(PinnedHistoryTracker.pinnedConversationIds);

    UiLog.debug("ChatListManagerImpl", "buildPinnedStructures",
        StringBuilderFactory.create("Pinned set ended. time: ").append(System.currentTimeMillis() - start).toString());

    // Recreate the maps to contacts.
    buildContactsStructures();
  }

  /**
   * Builds the structures needed by the provider to live update the contacts.
   */
  public final void buildContactsStructures() {
    // Log the operation
    UiLog.debug("ChatListManagerImpl", "buildContactsStructures", "creating contacts snapshot...");

    // Keep track of the start time.
    long start = System.currentTimeMillis();

    // A new set is assigned rather than the old one cleared. A reader that already holds the old
    // reference keeps a complete set.
    this.contactIds = new HashSet<>();
    this.conversationMembers = ContactsUriCache.INSTANCE.contactsByConversationId();

    for (Contact3 contact : ContactManager.getInstance().getAllContacts()) {
      // Only starred contacts count toward isAllowed().
      if (contact.starred) {
        this.contactIds.add(contact.id);
      }
    }

    UiLog.debug("ChatListManagerImpl", "buildContactsStructures",
        StringBuilderFactory.create("contacts snapshot finished. time: ").append(System.currentTimeMillis() - start).toString());
  }

  /**
   * Returns the portion of the index matching the requested count and offset.
   *
   * @param index    The index of elements to traverse.
   * @param selector The requested count; zero or less takes all remaining elements.
   * @param offset   The position of the first element.
   * @return The requested elements or an empty list.
   */
  public final List<HistoryChatListEntry> sliceEntries(@NonNull ChatListIndex index,
                                                       int selector,
                                                       int offset) {
    // Guard against invalid input
    if ((index.entries == null) || (index.entries.size() < offset))
      return new ArrayList<>(0);

    // Calculate the end index
    int end = selector + offset;
    List<HistoryChatListEntry> sublist;

    // Handle the implicit selector
    if ((selector <= 0) || (end > index.entries.size()))
      sublist = index.entries.subList(offset, index.entries.size());
    else
      sublist = index.entries.subList(offset, end);

    // Return the requested slice
    return new ArrayList<>(sublist);
  }

  /**
   * Creates a chat list for the specified data source and schedules its registration.
   */
  public ConversationHistoryManager createChatList(@NonNull HistoryQuery dataSource) {
    // Create a session instance with the specified data source
    ConversationHistoryManager chatList = new ConversationHistoryManager(dataSource, new ChatListIndex(), this);

    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".registerChatList"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.priority = 6;
    builder.setRunnable(new ChatListTask(this, chatList, 0/* operation */));
    ThreadManager.execute(new WmcTask(builder));

    return chatList;
  }

  /**
   * Sets the entry comparator for a specific chat list from its sort mode.
   *
   * @param chatList The chat list data source.
   */
  public final void applySortStrategy(ConversationHistoryManager chatList) {
    // Recreate the index chat comparator
    ChatListIndex index = chatList.store;
    // The sort order must be non-null, because a switch on a null String throws
    // NullPointerException.
    String sortMode = chatList.dataSource.sortOrder;

    // Any value other than the three listed leaves the existing comparator unchanged.
    switch (sortMode) {
      case "TIME":
        index.entryComparator = new HistoryEntryComparator(this);
        break;
      case "UNREAD":
        index.entryComparator = new HistoryEntryComparator2(this, chatList);
        break;
      case "FAVOURITES":
        index.entryComparator = new ConversationHistoryComparator(this, this);
        break;
    }
  }

  @Override
  public void onReload() {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onReload"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.priority = 6;
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new ChatListReloadTask(this));

    ThreadManager.execute(builder.build());
  }

  @Override
  public void onEventURIUnreadCount(URI uri, int unreadCount) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onEventURIUnreadCount"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new ChatListEventTask(this, uri, 0));

    ThreadManager.execute(builder.build());
  }

  @Override
  public void onEventEntriesChanged(List<HistoryEntry> newEntries,
                                    List<HistoryEntry> modifiedEntries,
                                    List<HistoryID> deletedEntries) {
    // The lists are copied before the asynchronous task runs, so the caller may reuse its lists
    // afterwards. A null list throws in the ArrayList constructor.
    List<HistoryEntry> newEntries1 = new ArrayList<>(newEntries);
    List<HistoryEntry> modifiedEntries1 = new ArrayList<>(modifiedEntries);
    List<HistoryID> deletedEntries1 = new ArrayList<>(deletedEntries);

    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onEventEntriesChanged"));
    builder.priority = 6;
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new ChatListEntriesTask(this, newEntries1, modifiedEntries1, deletedEntries1));

    ThreadManager.execute(builder.build());
  }

  @Override
  public void onEventDraftChanged(URI uri, byte[] bytes, MediaType mediaType) {

    WmcTask.Builder builder;

    /*If the draft message content is not empty*/
    if (bytes != null && bytes.length > 0) {
      builder = new WmcTask.Builder("ChatListManagerImpl".concat(".setDraftMessage"));
      TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
      builder.setConstraints(this.readyCheck);
      builder.setRunnable(new ChatListEntriesTask(this, uri, new String(bytes, StandardCharsets.UTF_8), mediaType));

      ThreadManager.execute(builder.build());

    } else {
      builder = new WmcTask.Builder("ChatListManagerImpl".concat(".setDraftMessage"));
      TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
      builder.setConstraints(this.readyCheck);
      builder.setRunnable(new ChatListEntriesTask(this, uri, "", null));

      ThreadManager.execute(builder.build());

    }
  }

  @Override
  public void onHistoryPinned(URI uri, boolean isPinned) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onHistoryPinned"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new DispatchRunnable12(this, uri, isPinned));

    ThreadManager.execute(builder.build());
  }

  @Override
  public void onEventFileTransferChanged(@NonNull FileTransferInfo fileTransfer) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onEventFileTransferChanged"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.priority = 6;
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new FileTransferRunnable(this, fileTransfer, 0));
    ThreadManager.execute(new WmcTask(builder));
  }

  @Override
  public void onEventLocationStateChanged(int locationServiceState, Location activeLocationInfo) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onEventLocationStateChanged"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.setConstraints(this.readyCheck);
    builder.priority = 6;
    builder.setRunnable(new LocationEventRunnable(this, activeLocationInfo, 0));

    ThreadManager.execute(new WmcTask(builder));


  }

  @Override
  public void onEventFileUpdated(FileTransferInfo fileTransfer) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".BroadcastAPI.onEventFileUpdated"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.priority = 6;
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new FileTransferRunnable(this, fileTransfer, 1));
    ThreadManager.execute(new WmcTask(builder));
  }

  @Override
  public void onEventGroupChatMessageUpdated(URI uri, GroupChatMessage message) {

    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onEventGroupChatMessageUpdated"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.priority = 6;
    builder.setConstraints(this.readyCheck);
    // The same runnable type serves the group chat API (mode 1) and the broadcast API (mode 0, see
    // the GroupChatMessage overload).
    builder.setRunnable(new GroupChatEventRunnable(this, message, 1));
    ThreadManager.execute(new WmcTask(builder));

  }

  @Override
  public void onEventLocationUpdated(Location activeLocationInfo) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".BroadcastAPI.onEventLocationUpdated"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.priority = 6;
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new LocationEventRunnable(this, activeLocationInfo, 1));
    ThreadManager.execute(new WmcTask(builder));
  }

  @Override
  public void onEventMessageUpdated(GroupChatMessage changedMessage) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onEventMessageUpdated"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.priority = 6;
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new GroupChatEventRunnable(this, changedMessage, 0));
    ThreadManager.execute(new WmcTask(builder));

  }

  @Override
  public void onEventMessageUpdated(ChatMessage changedMessage) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".onEventMessageUpdated"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.priority = 6;
    builder.setConstraints(this.readyCheck);
    builder.setRunnable(new DispatchRunnable8(this, changedMessage));
    ThreadManager.execute(builder.build());
  }

  public void sendEntriesChangedEvent(@NonNull ConversationHistoryManager chatList,
                                      @NonNull List<OptionalPair> entries) {
    // An empty change list posts no event.
    if (entries.isEmpty()) return;

    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".sendEntriesChangedEvent"));
    builder.setStrand(ObfuscatedCacheKey.getOrCreate("ChatListManagerImpl".concat(".event")));
    builder.setRunnable(new DispatchRunnable8(entries, chatList));
    ThreadManager.execute(new WmcTask(builder));
  }

  public void sendDataSetChangedEvent(@NonNull ConversationHistoryManager chatList) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".sendDataSetChangedEvent"));
    builder.setStrand(ObfuscatedCacheKey.getOrCreate("ChatListManagerImpl".concat(".event")));
    builder.setRunnable(new DeferredActionRunnable(chatList));
    ThreadManager.execute(new WmcTask(builder));
  }

  /**
   * Schedules the registration of the specified chat list handle.
   *
   * @param session The chat list handle.
   */
  public void notifyChatListRegistered(@NonNull ConversationHistoryManager session) {
    WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".registerChatList"));
    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
    builder.priority = 6;
    builder.setRunnable(new DispatchRunnable8(this, session));
    ThreadManager.execute(builder.build());
  }

}
