/*
 * Connects the chatbot store screens to the chatbots repository, which is reached through the
 * ChatbotsManager singleton. Each of the seven listener fields has its own lock object. Setters
 * store a listener and then register this object with the repository, and removal methods
 * unregister it before clearing the field. Several read methods answer from the repository cache
 * when allowed, and otherwise start a download and return null. Repository callbacks arrive
 * through the implemented interfaces and are forwarded, under the matching lock, to the stored
 * listener; callbacks that carry chatbots first drop blacklisted ones and convert the rest to
 * Identifiable items.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public class ChatbotsStoreController implements ChatService, DataCallback, ItemsListener, ChatbotStateCallback,
    ChatUpdateListener2, FileResultListener, ContactsCallback, ChatbotSearchResultCallback {

  /**
   * Guards chatbotListener. Each lock below guards the listener field of the same name, so
   * callbacks for different screens do not contend on one monitor.
   */
  @NonNull
  public final Object chatbotListenerLock = new Object();
  @NonNull
  public final Object baseCatalogLock = new Object();
  @NonNull
  public final Object categoriesLock = new Object();
  @NonNull
  public final Object subscribedListLock = new Object();
  @NonNull
  public final Object categoryLock = new Object();
  @NonNull
  public final Object listLock = new Object();
  @NonNull
  public final Object searchLock = new Object();


  /**
   * In this class each listener is written only while its lock is held, and every callback reads
   * it under the same lock. A null listener means no screen is attached, and the callback returns
   * without doing anything.
   */
  public GroupInfoCallback2 chatbotListener;
  public ThreadListener baseCatalogListener;
  public ItemsLoadedCallback categoriesListener;
  public ChatbotListListener subscribedListListener;
  /**
   * Typed as the fragment itself because the category callbacks read its categoryId to discard
   * results for other categories.
   */
  public ChatbotsStoreFragment categoryListener;
  public MessageCallback3 listListener;
  public ChatbotListListener2 searchListener;

  @Override
  public void clearHistory() {
    // Unregistering and clearing happen under categoriesLock, so a concurrent categories callback
    // either finishes with the old listener or then finds null.
    synchronized (categoriesLock) {
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeCategoriesListener(this);
      categoriesListener = null;
    }
  }

  @Override
  public void addListener(ChatbotListListener2 listener) {
    synchronized (searchLock) {
      // The field is set before registering, so a callback fired as soon as registration happens
      // already finds the listener.
      this.searchListener = listener;
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addSearchListener(this);
    }
  }

  /**
   * Reports the categories request as failed: the listener gets false, an empty list and 0
   * uncategorized accounts.
   */
  @Override
  public void onConnected() {
    synchronized (categoriesLock) {
      if (categoriesListener == null) {
        return;
      }

      UiLog.debug("ChatbotsStoreController", "onCategoriesRequestFailed", "");
      categoriesListener.onItemsLoaded(false, new ArrayList<>(), 0);
    }
  }

  @Override
  public void deleteMessage(String imsUri) {
    // Passes a fixed message to UnsupportedOperations.throwUnsupported; imsUri is not used.
    // markRead does the same with catalogItemId.
    UnsupportedOperations.throwUnsupported("installItem. Chatbot do not support this event");
  }

  @Override
  public void markRead(String catalogItemId) {
    UnsupportedOperations.throwUnsupported("cancelItemInstall. Chatbot do not support this event");
  }

  /**
   * Maps the three known server keys to the upper-case labels used for repository lookups and
   * downloads, e.g. "bots_recommended" -> "RECOMMENDED" and "new" -> "NEW". Any other key gives ""
   * rather than null, and a null argument throws NullPointerException from requireNonNull.
   */
  public final String toDisplayLabel(String serverLabel) {
    Objects.requireNonNull(serverLabel);
    switch (serverLabel) {
      case "bots_recommended":
        return "RECOMMENDED";
      case "new":
        return "NEW";
      case "top":
        return "TOP";
      default:
        return "";
    }
  }

  @Override
  public void setCallback(GroupInfoCallback2 callback) {
    // Same store-then-register order as addListener, for the single-chatbot listener.
    synchronized (chatbotListenerLock) {
      this.chatbotListener = callback;
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addChatbotListener(this);
    }
  }

  @Nullable
  @Override
  public List<Identifiable> loadMessages(String categoryId, String serverLabel, int count, boolean clear) {
    UiLog.debug("ChatbotsStoreController", "getItemsFromLabel", "label = "+ serverLabel + "; limit = " + count + "; forceRefresh = " + clear);

    String displayLabel = toDisplayLabel(serverLabel);
    if (clear) {
      UiLog.debug("ChatbotsStoreController", "getItemsFromLabel", "requesting server");

      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadChatbotsFromLabel(displayLabel, count, 0, true);
      return null;
    }

    // Only null counts as a miss. A cached empty list is treated as cached and gives an empty item
    // list, with no download.
    if (((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getLabelChatbots(displayLabel) == null) {
      UiLog.debug("ChatbotsStoreController", "getItemsFromLabel", "no cached chatbot found, requesting server");

      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadChatbotsFromLabel(displayLabel, count, 0, false);
      return null;
    }

    List<Chatbot> chatbotList = ChatbotUtils.filterBlacklistedChatbots(((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getLabelChatbots(displayLabel));
    UiLog.debug("ChatbotsStoreController", "getItemsFromLabel", "returning " + chatbotList.size() + " cached bots");
    return StickerItemFactory.createChatbotItems(chatbotList);
  }

  @Override
  public void refresh() {
    // Unregisters from label notifications, then clears listListener, both under listLock.
    synchronized (listLock) {
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeLabelListener(this);
      listListener = null;
    }
  }

  /**
   * Applies the same cache-or-download rule as loadMessages to the subscribed chatbots. A forced
   * refresh or an empty cache calls downloadMyChatbots from offset 0 and returns null; otherwise
   * the cached list, without blacklisted bots, is returned as items.
   */
  public List<Identifiable> getOwnItems(int count, boolean clear) {
    UiLog.debug("ChatbotsStoreController", "getOwnItems", "limit = " + count + ", forceRefresh = " + clear);
    if (clear) {
      UiLog.debug("ChatbotsStoreController", "getOwnItems", "requesting server");
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadMyChatbots(count, 0, true);
      return null;
    }

    if (((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getMyChatbots() == null) {
      UiLog.debug("ChatbotsStoreController", "getOwnItems", "no cached chatbot found, requesting server");
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadMyChatbots(count, 0, false);
      return null;
    }

    List<Chatbot> chatbotList = ChatbotUtils.filterBlacklistedChatbots(((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getMyChatbots());
    UiLog.debug("ChatbotsStoreController", "getOwnItems", "returning " + chatbotList.size() + " cached bots");
    return StickerItemFactory.createChatbotItems(chatbotList);
  }

  /**
   * Inverse of toDisplayLabel, e.g. "TOP" -> "top". Unlike toDisplayLabel, unknown labels return
   * null, and that null is passed on to StoreListFragment.
   */
  public final String toServerLabel(String displayLabel) {
    // A null display label throws NullPointerException here instead of reaching the switch.
    Objects.requireNonNull(displayLabel);
    switch (displayLabel) {
      case "RECOMMENDED":
        return "bots_recommended";
      case "NEW":
        return "new";
      case "TOP":
        return "top";
      default:
        return null;
    }
  }

  /**
   * A cache hit is pushed synchronously to the search listener from inside this call; in every
   * other case a repository search is started and nothing is delivered here. Example: ("", null,
   * 0, 20) reads getQueriedChatbots("", null), while ("pizza", null, 0, 20) and (null, null, 20,
   * 20) go straight to search. The repository's search takes limit before offset.
   */
  public void searchItems(@Nullable String keyword, @Nullable String labels, @IntRange(from = 0) int offset, @IntRange(from = 1) int limit) {
    UiLog.debug("ChatbotsStoreController", "searchItems", "searchKeyword = " + keyword + "; offset = " + offset + "; limit = " + limit);

    // Only the first page of an empty search may be served from the cache
    if (!(offset == 0 && TextUtils.isEmpty(keyword))) {
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.search(keyword, labels, limit, offset);
      return;
    }

    List<Chatbot> chatbotList = ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getQueriedChatbots(keyword, labels);
    // Null means the empty query has no cached result, so it falls back to a server search with
    // the same arguments.
    if (chatbotList == null) {
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.search(keyword, labels, limit, offset);
      return;
    }

    // Items are built before searchLock is taken, so the lock covers only the listener check and
    // the callback. If no listener is attached, the cached result is dropped.
    List<Identifiable> items = StickerItemFactory.createChatbotItems(ChatbotUtils.filterBlacklistedChatbots(chatbotList));
    synchronized (searchLock) {
      if (searchListener == null) {
        return;
      }
      searchListener.onListLoaded(keyword, items);
    }
  }

  @Override
  public void onFailure(String keyword) {
    // A failed search is delivered as an empty list for that keyword, so through this call the
    // listener cannot tell a failure from no results.
    synchronized (searchLock) {
      if (searchListener == null) {
        return;
      }

      UiLog.debug("ChatbotsStoreController", "onSearchResultFailed", "keyword = " + keyword);
      searchListener.onListLoaded(keyword, new ArrayList<>());
    }
  }

  @Override
  public boolean hasConversation(String imsUri) {
    // Answers only from the repository's cache of chatbots, keyed by imsUri.
    return ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.isChatbotCached(imsUri);
  }

  /**
   * The listener must be a MyBotsFragment, or the cast throws. Offset 0 replaces the list and
   * any other offset appends to it. Both are posted through runOnUiThread.
   */
  @Override
  public void onContactsLoaded(List<Chatbot> chatbotList, int offset) {
    synchronized (subscribedListLock) {
      if (subscribedListListener == null) {
        return;
      }

      // Blacklisted chatbots are removed before logging, so the logged count is the count after
      // filtering.
      List<Chatbot> filteredList = ChatbotUtils.filterBlacklistedChatbots(chatbotList);
      UiLog.debug("ChatbotsStoreController", "onSubscribedListRequestSuccess", "offset = " + offset + "; # bots = " + filteredList.size());
      List<Identifiable> chatbotItems = StickerItemFactory.createChatbotItems(filteredList);
      if (offset == 0) {
        MyBotsFragment view = (MyBotsFragment) subscribedListListener;
        // true marks the refresh as successful; the failure path in onProgress passes false with
        // an empty list.
        view.runOnUiThread(new RefreshItemsRunnable(view, chatbotItems, true));
      } else {
        MyBotsFragment view = (MyBotsFragment) subscribedListListener;
        view.runOnUiThread(new TaskRunnable2(view, chatbotItems));
      }
    }
  }

  @Nullable
  @Override
  public List<Identifiable> getConversations(boolean clear) {
    if (clear) {
      UiLog.debug("ChatbotsStoreController", "getCategories", "forceRefresh requesting server");

      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadCategories(true);
      return null;
    }
    if (((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getCategories() == null) {
      UiLog.debug("ChatbotsStoreController", "getCategories", "no cached categories found, requesting server");

      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadCategories(false);
      return null;
    }

    List<ChatbotCategory> chatbotList = ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getCategories();
    UiLog.debug("ChatbotsStoreController", "getCategories", "returning " + chatbotList.size() + " cached categories");
    return StickerItemFactory.convertHighlights(chatbotList);
  }

  @Override
  public void sendMessage(String categoryId, String serverLabel, int offset, int limit) {
    // Fetches a further page of a label list. It always downloads without force at the given
    // offset and never reads the cache. Example: ("new", offset 40, limit 20) becomes
    // downloadChatbotsFromLabel("NEW", 20, 40, false). categoryId is only logged.
    UiLog.debug("ChatbotsStoreController", "fetchItemsFromLabel", "label = " + serverLabel + "; offset = " + offset + "; limit = " + limit);

    ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadChatbotsFromLabel(toDisplayLabel(serverLabel), limit, offset, false);
  }

  @Override
  public void setFilter(ItemsLoadedCallback callback) {
    // Store-then-register order, as in addListener, for the categories listener.
    synchronized (categoriesLock) {
      this.categoriesListener = callback;
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addCategoriesListener(this);
    }
  }

  @Override
  public void onFileResult(@NonNull String category, int offset) {
    // Reports a failed category request only if the failed category equals the fragment's current
    // categoryId; a failure for any other category is ignored. Offset 0 posts a refresh with an
    // empty list and false, and any other offset posts an empty append. Both go through
    // runOnUiThread.
    synchronized (categoryLock) {
      if (categoryListener == null) {
        return;
      }

      UiLog.debug("ChatbotsStoreController", "onChatbotsFromCategoryRequestFailed", "onBotsBrandsFromCategoryRequestFailed. categoryId = " + category + "; offset = " + offset);
      if (offset == 0) {
        ChatbotsStoreFragment view = categoryListener;
        if (category.equals(view.categoryId)) {
          view.runOnUiThread(new RefreshItemsRunnable(view, new ArrayList<>(), false));
        }
      } else {
        ChatbotsStoreFragment view = categoryListener;
        if (category.equals(view.categoryId)) {
          view.runOnUiThread(new TaskRunnable2(view, new ArrayList<>()));
        }
      }
    }
  }

  @Nullable
  @Override
  public Identifiable getConversation(int count) {
    // Builds the featured section from the cached base catalog and never starts a download. It
    // returns null when no catalog is cached or when isEmptyCollection reports the featured list
    // empty; otherwise it wraps the items in one FilterGroup. count is only logged, and the
    // featured list is not blacklist-filtered here.
    UiLog.debug("ChatbotsStoreController", "getBaseCatalogFeaturedItem", "limit = " + count);

    ChatbotCatalog catalog = ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getBaseCatalog();
    if (catalog == null) {
      return null;
    }

    List<Chatbot> chatbotList = catalog.getFeatured();
    if (CollectionUtils2.isEmptyCollection(chatbotList)) {
      return null;
    }

    List<Identifiable> items = StickerItemFactory.createChatbotItems(chatbotList);
    return new FilterGroup(items);
  }

  @Override
  public void start() {
    // Detaches the search listener, undoing addListener in reverse order: unregister first, then
    // clear.
    synchronized (searchLock) {
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeSearchListener(this);
      searchListener = null;
    }
  }

  @Override
  public void onItemsReceived(@NonNull List<ChatbotCategory> categories, int uncategorizedAccounts) {
    // The categories go through convertHighlights and are passed with true and the uncategorized
    // account count unchanged.
    synchronized (categoriesLock) {
      if (categoriesListener == null) {
        return;
      }

      UiLog.debug("ChatbotsStoreController", "onCategoriesRequestSuccess",
          "categories = " + categories.size() + "; # uncategorizedAccounts =, " + uncategorizedAccounts);
      List<Identifiable> convertedList = StickerItemFactory.convertHighlights(categories);
      categoriesListener.onItemsLoaded(true, convertedList, uncategorizedAccounts);
    }
  }

  /**
   * The listener must be a StoreListFragment. The label is converted back with toServerLabel, so a
   * label outside the three known keys arrives as null.
   */
  @Override
  public void onMessagesChanged(@NonNull List<Chatbot> chatbotList, @NonNull String serverLabel, int offset) {
    synchronized (listLock) {
      if (listListener == null) {
        return;
      }

      List<Chatbot> filteredList = ChatbotUtils.filterBlacklistedChatbots(chatbotList);
      UiLog.debug("ChatbotsStoreController", "onListRequestSuccess", "label = " + serverLabel + "; offset = " + offset + "; #bots = " + filteredList.size());
      List<Identifiable> chatbotItems = StickerItemFactory.createChatbotItems(filteredList);
      // Offset 0 replaces the fragment's list and later offsets append. These calls run on the
      // callback's own thread, not through runOnUiThread as the fragment-based callbacks do.
      if (offset == 0) {
        ((StoreListFragment<?>) listListener).onItemsRefreshed(true, toServerLabel(serverLabel), chatbotItems);
      } else {
        ((StoreListFragment<?>) listListener).onItemsLoaded(toServerLabel(serverLabel), chatbotItems);
      }
    }
  }

  @Override
  public void onStarted() {
    // Reports the base catalog request as failed with an empty list. The listener must be a
    // BaseStoreFragment, or the cast throws ClassCastException.
    synchronized (baseCatalogLock) {
      if (baseCatalogListener == null) {
        return;
      }

      UiLog.debug("ChatbotsStoreController", "onBaseCatalogRequestFailed", "");
      ((BaseStoreFragment<?>) baseCatalogListener).onCatalogUpdated(false, new ArrayList<>());
    }
  }

  @Override
  public void onChatbotsResult(@NonNull List<Chatbot> chatbotList, @NonNull String categoryId, int offset) {
    // The success counterpart of onFileResult, with the same category check and offset rule, the
    // filtered items and true on refresh. Example: results for category "c1" at offset 0 while the
    // fragment shows "c2" are dropped.
    synchronized (categoryLock) {
      if (categoryListener == null) {
        return;
      }

      List<Chatbot> filteredList = ChatbotUtils.filterBlacklistedChatbots(chatbotList);
      UiLog.debug("ChatbotsStoreController", "onChatbotsFromCategoryRequestSuccess", "onBotsBrandsFromCategoryRequestSuccess. offset = " + offset + "; categoryId = " + categoryId + "; # chatbots = " + filteredList.size());
      List<Identifiable> chatbotItems = StickerItemFactory.createChatbotItems(filteredList);
      if (offset == 0) {
        ChatbotsStoreFragment view = categoryListener;
        if (categoryId.equals(view.categoryId)) {
          view.runOnUiThread(new RefreshItemsRunnable(view, chatbotItems, true));
        }
      } else {
        ChatbotsStoreFragment view = categoryListener;
        if (categoryId.equals(view.categoryId)) {
          view.runOnUiThread(new TaskRunnable2(view, chatbotItems));
        }
      }
    }
  }

  @Override
  public void onProgress(int offset) {
    // The failure counterpart of onContactsLoaded: offset 0 posts a refresh with an empty list and
    // false, and other offsets post an empty append, through the same MyBotsFragment cast.
    synchronized (subscribedListLock) {
      if (subscribedListListener == null) {
        return;
      }

      UiLog.debug("ChatbotsStoreController", "onSubscribedListRequestFailed", "offset = " + offset);
      if (offset == 0) {
        MyBotsFragment view = (MyBotsFragment) subscribedListListener;
        view.runOnUiThread(new RefreshItemsRunnable(view, new ArrayList<>(), false));
      } else {
        MyBotsFragment view = (MyBotsFragment) subscribedListListener;
        view.runOnUiThread(new TaskRunnable2(view, new ArrayList<>()));
      }
    }
  }

  @Override
  public void onDataReceived(ChatbotCatalog data, byte[] bytes, boolean checkNewContent) {
    synchronized (baseCatalogLock) {
      if (baseCatalogListener == null) {
        return;
      }

      UiLog.debug("ChatbotsStoreController", "onBaseCatalogRequestSuccess", "checkNewContent=" + checkNewContent);
      // When checkNewContent is true the result is only logged and the listener is not called.
      if (checkNewContent) {
        return;
      }

      // Each of the four sections is replaced on the received catalog through its setter with the
      // filtered list before sections are built, so the data object itself is changed.
      data.setFeatured(ChatbotUtils.filterBlacklistedChatbots(data.getFeatured()));
      data.setNewItems(ChatbotUtils.filterBlacklistedChatbots(data.getNewItems()));
      data.setRecommended(ChatbotUtils.filterBlacklistedChatbots(data.getRecommended()));
      data.setTop(ChatbotUtils.filterBlacklistedChatbots(data.getTop()));

      List<Identifiable> items = StickerItemFactory.buildCatalogSections(data);
      ((BaseStoreFragment<?>) baseCatalogListener).onCatalogUpdated(true, items);
    }
  }

  @Override
  public void addThreadListener(ThreadListener listener) {
    // Store-then-register order for the base catalog listener.
    synchronized (baseCatalogLock) {
      this.baseCatalogListener = listener;
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addBaseCatalogListener(this);
    }
  }

  @Override
  public void onResult(@NonNull Chatbot chatbot) {
    // Converts one changed chatbot with createChatbotItem and passes it to onGroupInfoReady. This
    // path does not apply the blacklist filter.
    synchronized (chatbotListenerLock) {
      if (chatbotListener == null) {
        return;
      }

      UiLog.debug("ChatbotsStoreController", "onChatbotChanged", "imsUri = " + chatbot.getServiceId() + "; name = " + chatbot.getName());
      Identifiable item = StickerItemFactory.createChatbotItem(chatbot);
      chatbotListener.onGroupInfoReady(item);
    }
  }

  @Override
  public void removeConversation(String itemId) {
    // Unsubscribes through ChatbotsManagerImpl with the flag true, passing itemId as the id.
    UiLog.debug("ChatbotsStoreController", "uninstallItem", "itemId = " + itemId);
    ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).unsubscribeChatbot(itemId, true);
  }

  @Override
  public void setMessageCallback(MessageCallback3 callback) {
    // Store-then-register order for the label list listener.
    synchronized (listLock) {
      this.listListener = callback;
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addLabelListener(this);
    }
  }

  @Override
  public void stop() {
    // Unregisters from chatbot notifications, then clears chatbotListener under its lock.
    synchronized (chatbotListenerLock) {
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeChatbotListener(this);
      chatbotListener = null;
    }
  }

  @Nullable
  @Override
  public List<Identifiable> getPendingMessages() {
    ChatbotCatalog catalog = ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getBaseCatalog();
    if (catalog == null) {
      UiLog.debug("ChatbotsStoreController", "getBaseCatalogItems", "Base Catalog is null, returning no items");
      return null;
    }

    UiLog.debug("ChatbotsStoreController", "getBaseCatalogItems", "returning "
        + catalog.getFeatured().size() + " featured, "
        + catalog.getRecommended().size() + " recommended, "
        + catalog.getTop().size() + " top items");
    return StickerItemFactory.buildCatalogSections(catalog);
  }

  @Override
  public void onStatusChanged(String serverLabel, int offset) {
    // The failure counterpart of onMessagesChanged. Offset 0 refreshes with false and an empty
    // list, other offsets append nothing, and the label also goes through toServerLabel.
    synchronized (listLock) {
      if (listListener == null) {
        return;
      }

      UiLog.debug("ChatbotsStoreController", "onListRequestFailed", "label = " + serverLabel + "; offset = " + offset);
      if (offset == 0) {
        ((StoreListFragment<?>) listListener).onItemsRefreshed(false, toServerLabel(serverLabel), new ArrayList<>());
      } else {
        ((StoreListFragment<?>) listListener).onItemsLoaded(toServerLabel(serverLabel), new ArrayList<>());
      }
    }
  }

  @Override
  public void flush() {
    // Unregisters from base catalog notifications, then clears baseCatalogListener.
    synchronized (baseCatalogLock) {
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeBaseCatalogListener(this);
      baseCatalogListener = null;
    }
  }

  @Override
  public void onResults(String keyword, @NonNull List<Chatbot> chatbotList) {
    // A successful search passes the filtered items for the keyword to onListLoaded, the same call
    // that searchItems uses for cache hits.
    synchronized (searchLock) {
      if (searchListener == null) {
        return;
      }

      List<Chatbot> filteredList = ChatbotUtils.filterBlacklistedChatbots(chatbotList);
      UiLog.debug("ChatbotsStoreController", "onSearchResultSuccess", "keyword = " + keyword + "; # results = " + filteredList.size());
      List<Identifiable> bots = StickerItemFactory.createChatbotItems(filteredList);
      searchListener.onListLoaded(keyword, bots);
    }
  }

  @Override
  public void updateStatus(String filter, int count, boolean clear, boolean bool) {
    // Starts a base catalog download only when forced or when nothing is cached; with a cached
    // catalog it does nothing. The third download argument is always false, and filter is only
    // logged.
    UiLog.debug("ChatbotsStoreController", "refreshBaseCatalog", "type = " + filter + "; limit = " + count + "; forceRefresh = " + clear);

    if (clear) {
      UiLog.debug("ChatbotsStoreController", "refreshBaseCatalog", "force refresh. clearing base catalog and requesting server");
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadBaseCatalog(count, true, false);
      return;
    }
    if (((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.getBaseCatalog() == null) {
      UiLog.debug("ChatbotsStoreController", "refreshBaseCatalog", "no cached base catalog, requesting server");
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.downloadBaseCatalog(count, false, false);
    }
  }

  @Override
  public boolean isConnected() {
    // The store is available while the configuration names a chatbot store.
    return ConfigurationCache.INSTANCE.isChatbotsEnabled();
  }

  @Override
  public void onStatusChanged(@NonNull String serverLabel, int offset, boolean hasCache) {

  }
}
