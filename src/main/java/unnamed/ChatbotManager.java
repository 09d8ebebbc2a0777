/*
 * Keeps an in-memory cache of chatbot records keyed by service id, backed by a database table that
 * a single-thread executor loads once at construction and then writes to. Public download and
 * search methods build ComponentConfig requests and hand them to RequestsManager, and most return
 * at once until that first load sets cacheReady. Results come back through the callback interfaces
 * this class implements, or through anonymous callbacks. They are merged into the chatbot cache,
 * first pages are stored in timestamped lists, and then each result is passed on to the matching
 * listener list. A Timer drops category and list entries older than the general cache TTL, while
 * the base catalog's freshness is tracked by a timestamp saved in preferences next to a file on
 * disk.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.botcommunication.db.DatabaseHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The class registers itself as the callback on most of the requests it builds, so the interface
 * methods near the end are where those request results arrive.
 */
public final class ChatbotManager implements DataCallback, ItemsListener, ChatUpdateListener2, ContactsCallback, ChatbotMessageCallback, FileResultListener {

    // aux constants and functions
    private static final String TAG = "ChatbotAPI";
    /**
     * Cache keys for listCache. Label and category lists append the label or category id to their
     * key, so each label or category has its own entry.
     */
    private static final String MY_CHATBOTS_KEY = TAG + ".my.chatbots";
    private static final String CALL_A_BOT_KEY = TAG + ".callabot.chatbots";
    private static final String QUERIED_KEY = TAG + ".queried.chatbots";
    private static final String LABEL_KEY = TAG + ".label.chatbots";
    private static final String CATEGORIES_KEY = TAG + ".categories.chatbots";
    /**
     * Equals LABEL_KEY followed by "NEW", so a label response whose source is "NEW" is stored
     * under this exact key by onMessagesChanged, and invalidateNewChatbots removes that entry.
     */
    private static final String NEW_CHATBOTS_KEY = LABEL_KEY + "NEW";
    private static final String SIP_PREFIX = "sip:";
    /**
     * Limit for the per-service failure counter that onMessageSent keeps in the preferences store,
     * keyed by the service id.
     */
    private static final int MAX_FAILED_ATTEMPTS = 3;
    /**
     * Preferences key holding the time in milliseconds when a base catalog was last received;
     * isBaseCatalogFresh measures the TTL from it.
     */
    private static final String BASE_CATALOG_LAST_REQUEST_KEY = "base_catalog_last_request";

    /**
     * The prefix test lowercases with the default locale and returns the input unchanged when it
     * already starts with "sip:", so "SIP:Bot" keeps its original case; any other id is passed
     * with the prefix to StringConcat5.concat.
     */
    @NonNull
    private static String toSipUri(@NonNull String serviceId) {
        return serviceId.toLowerCase(Locale.getDefault()).startsWith(SIP_PREFIX) ? serviceId : StringConcat5.concat(SIP_PREFIX, serviceId);
    }


    /**
     * Holds one Chatbot per getServiceId(). Public lookups first normalise through toSipUri, so
     * they only hit entries whose stored id carries the sip prefix.
     */
    private final Map<String, Chatbot> chatbotCache = new ConcurrentHashMap<>();
    /**
     * Holds lists that come back from listing, search and call-a-bot requests, each with the time
     * it was stored; the clear-timer task removes entries older than the general TTL.
     */
    private final Map<String, TimestampedContacts> listCache = new ConcurrentHashMap<>();
    /**
     * Holds persistent menus already parsed, keyed by the sip form of the id; onMessageReceived
     * drops the entry when a newer chatbot is stored, so the next read parses it again.
     */
    private final Map<String, List<ChatbotSuggestion>> chatbotFeaturesCache = new ConcurrentHashMap<>();

    /**
     * Copy-on-write lists let notify loops iterate while listeners are added or removed on other
     * threads; every add method checks contains first, so a listener is held at most once.
     */
    private final List<DataCallback> baseCatalogListeners = new CopyOnWriteArrayList<>();
    private final List<ItemsListener> categoriesListeners = new CopyOnWriteArrayList<>();
    private final List<FileResultListener> categoryListeners = new CopyOnWriteArrayList<>();
    private final List<ChatUpdateListener2> labelListeners = new CopyOnWriteArrayList<>();
    private final List<ContactsCallback> chatbotListeners = new CopyOnWriteArrayList<>();
    private final List<ChatbotSearchResultCallback> searchListeners = new CopyOnWriteArrayList<>();
    private final List<CacheLoadedCallback> cacheLoadedListeners = new CopyOnWriteArrayList<>();
    private final List<ChatbotStateCallback> chatbotStateListeners = new CopyOnWriteArrayList<>();
    private final List<ChatbotUpdateCallback> chatbotUpdateListeners = new CopyOnWriteArrayList<>();
    private final List<ChatbotsListener> stateListeners = new CopyOnWriteArrayList<>();

    /**
     * Callers waiting on one kind 7 request per id; notifyPendingSuccess or notifyPendingFailure
     * calls them all and then removes the entry.
     */
    private final Map<String, List<ChatbotRequestListener>> pendingRequests = new ConcurrentHashMap<>();

    // aux variables
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Context context;
    /**
     * Swapped by reset, updateConfiguration and changeConfiguration; the request manager is given
     * the same new value each time.
     */
    private ChatbotConfiguration config;
    /**
     * Null until a catalog is read from disk or received, and set back to null whenever the
     * freshness check fails or the caches are cleared.
     */
    private ChatbotCatalog baseCatalog;
    private List<ChatbotCategory> categories;
    /**
     * Last count reported with the categories response; it stays at zero until the first response.
     */
    private int uncategorizedItems;
    /**
     * Time of the last categories response, compared against the TTL by the clear-timer task.
     */
    private long categoriesTimestamp;

    /**
     * Set only on the executor thread once every database row is in chatbotCache; until then
     * cacheChatbot refuses to store and most public calls return early.
     */
    private boolean cacheReady;
    private Timer cacheClearTimer;
    private RequestsManager requestManager;

    /**
     * Loading starts before the request manager exists, but the load runs on the executor and
     * every request path is gated on cacheReady, which the load sets last.
     */
    public ChatbotManager(@NonNull Context context, @NonNull ChatbotConfiguration configuration) {
        AppServiceHolder.getInstance().info(TAG, "constructor", "Creating ChatbotAPI | Configuration: " + configuration);
        this.context = context;
        this.config = configuration;
        initCache();
        scheduleCacheClearTimer();
        requestManager = new RequestsManager(config);
    }

    /**
     * Return values of cacheChatbot are dropped here, so chatbots cached through this path never
     * reach the state listeners; only first-seen ones reach the update listeners inside
     * cacheChatbot.
     */
    private void cacheChatbots(@NonNull Collection<Chatbot> chatbots) {
        if (chatbots.isEmpty()) {
            return;
        }
        for (Chatbot chatbot : chatbots) {
            cacheChatbot(chatbot);
        }
    }

    /**
     * Returns true when the incoming chatbot is stored. A new id is always stored; an equal one
     * never is; a cached entry whose status is not 2 is replaced by any different chatbot; a
     * cached status 2 entry is replaced only by another status 2. For example, cached status 2 and
     * incoming status 1 returns false and keeps the cached copy.
     */
    private boolean cacheChatbot(@NonNull Chatbot chatbot) {
        if (!cacheReady) {
            AppServiceHolder.getInstance().warn(TAG, "cacheChatbot", "cache is not ready");
            return false;
        }
        Chatbot cachedChatbot = chatbotCache.get(chatbot.getServiceId());
        if (cachedChatbot == null) {
            AppServiceHolder.getInstance().debug(TAG, "cacheChatbot", StringBuilderUtils.builderOf("BotSID[").append(chatbot.getServiceId()).append("]. SAVING. Reason: CACHED=null").toString());
            // Only this first-seen branch notifies the update listeners; the replacing branches
            // below save without telling them.
            notifyUpdateListeners(chatbot);
            saveChatbotToDatabase(chatbot);
            return true;
        }
        if (chatbot.equals(cachedChatbot)) {
            return false;
        } else if (cachedChatbot.getInformationStatus() != 2) {
            AppServiceHolder.getInstance().debug(TAG, "cacheChatbot", StringBuilderUtils.builderOf("BotSID[").append(chatbot.getServiceId()).append("]. SAVING. Reason: CACHED=basic && CACHED != NEW").toString());
            saveChatbotToDatabase(chatbot);
            return true;
        } else if (chatbot.getInformationStatus() == 2) {
            AppServiceHolder.getInstance().info(TAG, "cacheChatbot", StringBuilderUtils.builderOf("BotSID[").append(chatbot.getServiceId()).append("]. SAVING. Reason: CACHED=full && NEW=full && CACHED != NEW").toString());
            saveChatbotToDatabase(chatbot);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Memory is updated on the calling thread before the write is queued, so readers see the new
     * value at once even though the database insert happens later on the executor.
     */
    private void saveChatbotToDatabase(@NonNull final Chatbot chatbot) {
        chatbotCache.put(chatbot.getServiceId(), chatbot);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final long startTime = System.currentTimeMillis();
                // Conversion and insert run on the executor thread, which keeps database work off
                // the caller and in submission order.
                ChatbotEntity chatbotEntity = ContactConverter.fromBuilder(chatbot);
                DatabaseHelper.getInstance(context).chatbotDao().insert(chatbotEntity);
                AppServiceHolder.getInstance().trace(TAG, "saveOnDatabase", StringBuilderUtils.builderOf("Operation completed. Time spent: ").append(System.currentTimeMillis() - startTime).append(" ms").toString());
            }
        });
    }

    /**
     * Tells both the state callbacks and the ChatbotsListener list; callers reach this only when
     * cacheChatbot returned true, or from handleVerifiedRemoval.
     */
    private void notifyChatbotUpdated(@NonNull Chatbot chatbot) {
        for (ChatbotStateCallback listener : chatbotStateListeners) {
            listener.onResult(chatbot);
        }
        for (ChatbotsListener listener : stateListeners) {
            listener.onChatbotChanged(chatbot);
        }
    }

    private void notifyUpdateListeners(@NonNull Chatbot chatbot) {
        for (ChatbotUpdateCallback listener : chatbotUpdateListeners) {
            listener.onResult2(chatbot);
        }
    }

    /**
     * The lookup uses the id exactly as the response gave it, so it only reaches listeners added
     * under the same string; the entry is removed after all of them are called.
     */
    private void notifyPendingSuccess(@NonNull String serviceId, @NonNull Chatbot chatbot) {
        List<ChatbotRequestListener> listeners = pendingRequests.get(serviceId);
        if (listeners != null) {
            for (ChatbotRequestListener listener : listeners) {
                listener.onSuccess(chatbot);
            }
            pendingRequests.remove(serviceId);
        }
    }

    /**
     * Broadcasts a failed fetch to every state callback, including whether a user action started
     * it, independent of any pending listeners.
     */
    private void notifyChatbotError(@NonNull String serviceId, int errorCode, boolean userRequest) {
        for (ChatbotStateCallback listener : chatbotStateListeners) {
            listener.onStatusChanged(serviceId, errorCode, userRequest);
        }
    }

    /**
     * Same drain-and-remove pattern as notifyPendingSuccess, passing the error code on to each
     * waiting listener.
     */
    private void notifyPendingFailure(@NonNull String serviceId, int errorCode) {
        List<ChatbotRequestListener> listeners = pendingRequests.get(serviceId);
        if (listeners != null) {
            for (ChatbotRequestListener listener : listeners) {
                listener.onFailure(serviceId, errorCode);
            }
            pendingRequests.remove(serviceId);
        }
    }

    /**
     * Gets the list for the key or starts a new one, returns early when the listener is already
     * there, and puts the list back into the map only after an addition.
     */
    private <T> void addToListMap(@NonNull String key, @NonNull Map<String, List<T>> map, @NonNull T listener) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.contains(listener)) {
            return;
        }
        list.add(listener);
        map.put(key, list);
    }

    /**
     * Reads every stored row on the executor, converts each to a Chatbot and fills chatbotCache,
     * then marks the cache ready and runs the callback on that same thread.
     */
    private void initCache() {
        AppServiceHolder.getInstance().info(TAG, "initCache", "loading chatbots from database... ");
        // Runs on the executor after loading: reads the base catalog from disk if still fresh,
        // then tells each registered cache-loaded listener.
        final CacheLoadedCallback callback = new CacheLoadedCallback() {
            @Override
            public void onBackground() {
                AppServiceHolder.getInstance().info(TAG, "onChatbotsLoaded", "initCache");
                loadBaseCatalog();
                for (CacheLoadedCallback cacheLoadedListener : cacheLoadedListeners) {
                    cacheLoadedListener.onBackground();
                }
            }
        };
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final long startTime = System.currentTimeMillis();
                List<ChatbotEntity> cachedChatbots = DatabaseHelper.getInstance(context).chatbotDao().getAll();
                for (ChatbotEntity chatbotEntity : cachedChatbots) {
                    Chatbot chatbot = ContactConverter.toBuilder(chatbotEntity);
                    chatbotCache.put(chatbot.getServiceId(), chatbot);
                }
                final long endTime = System.currentTimeMillis();
                AppServiceHolder.getInstance().trace(TAG, "initCache", StringBuilderUtils.builderOf("load finished. # Chatbots loaded: ").append(chatbotCache.size()).append("; Time spent: ").append(endTime - startTime).append(" ms").toString());
                // Set only after every entry is in the map, so anything gated on cacheReady sees
                // the full loaded set.
                cacheReady = true;
                callback.onBackground();
            }
        });
    }

    /**
     * Returns null for an empty path, a missing file or empty content, each with its own error
     * log; otherwise the text goes to ChatbotDiscoveryParser.parseOverview.
     */
    @Nullable
    private ChatbotCatalog readBaseCatalog(@Nullable String catalogPath) {
        if (TextUtils.isEmpty(catalogPath)) {
            AppServiceHolder.getInstance().error(TAG, "loadBaseCatalog", "Invalid base catalog path");
            return null;
        }
        File catalogFile = new File(catalogPath);
        if (!catalogFile.exists()) {
            AppServiceHolder.getInstance().error(TAG, "loadBaseCatalog", "base catalog not found on file system");
            return null;
        }
        String jsonData = readFile(catalogFile);
        if (TextUtils.isEmpty(jsonData)) {
            AppServiceHolder.getInstance().error(TAG, "loadBaseCatalog", "base catalog file found is corrupted");
            return null;
        }
        return ChatbotDiscoveryParser.parseOverview(jsonData);
    }

    /**
     * The freshness check runs first; when it fails it has already cleared baseCatalog and deleted
     * the file, so nothing is read.
     */
    private void loadBaseCatalog() {
        if (!isBaseCatalogFresh()) {
            return;
        }
        AppServiceHolder.getInstance().info(TAG, "loadBaseCatalog", "");
        baseCatalog = readBaseCatalog(config.getBaseCatalogPath());
    }

    /**
     * Joins the file line by line, adding a newline after each line including the last, so a file
     * holding "a" and "b" on two lines yields "a\nb\n". InputStreamReader is built without a
     * charset, so the platform default decodes the bytes. Any IOException while reading returns
     * null.
     */
    @Nullable
    private String readFile(@NonNull File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line = reader.readLine();
            StringBuilder sb = new StringBuilder();
            while (line != null) {
                sb.append(line).append("\n");
                line = reader.readLine();
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } finally {
            // Closing the FileInputStream also ends reading through the reader built on it; a
            // failure to close is only logged and does not change the returned value.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
                AppServiceHolder.getInstance().warn(TAG, "readFile", StringBuilderUtils.builderOf("Unable to close stream. Reason=").append(ex.getMessage()).toString());
            }
        }
    }

    /**
     * Does nothing for an empty path; otherwise deletes any existing file, creates the parent
     * folders and writes the raw bytes, and any IOException is swallowed.
     */
    private void writeBaseCatalogFile(@Nullable String catalogPath, byte[] data) {
        if (TextUtils.isEmpty(catalogPath)) {
            return;
        }
        File catalogFile = new File(catalogPath);
        if (catalogFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            catalogFile.delete();
        }
        try {
            catalogFile.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(catalogFile);
            fos.write(data);
            fos.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Fresh means less time has passed since the stored timestamp than the base catalog TTL. With
     * a TTL of 86,400,000 ms and a catalog stored 1,000 ms ago, it is fresh. With no stored value
     * the default 0 makes the elapsed time the full current epoch time, so it counts as stale. A
     * stale result also clears baseCatalog and deletes the file, so even getBaseCatalog can remove
     * it.
     */
    private boolean isBaseCatalogFresh() {
        final CatalogPreferences preferences = getCacheStorage();
        final long lastRequested = preferences.getLong(BASE_CATALOG_LAST_REQUEST_KEY, 0);
        final long timePassed = System.currentTimeMillis() - lastRequested;
        final boolean valid = timePassed < config.getBaseCatalogTtl();
        if (!valid) {
            baseCatalog = null;
            File file = new File(config.getBaseCatalogPath());
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
        return valid;
    }

    /**
     * Cancels any previous timer first so only one runs at a time. A TTL of zero or less leaves no
     * timer; otherwise Timer.schedule with a period runs the task after one TTL and then repeats
     * it with a fixed delay of one TTL.
     */
    private void scheduleCacheClearTimer() {
        if (cacheClearTimer != null) {
            cacheClearTimer.cancel();
            cacheClearTimer = null;
        }
        long cacheTtl = config.getGeneralCacheTtl();
        if (cacheTtl <= 0) {
            AppServiceHolder.getInstance().trace(TAG, "scheduleCacheClearTimer", StringUtil2.concat("Invalid cache TTL: ", cacheTtl));
            return;
        }
        AppServiceHolder.getInstance().trace(TAG, "scheduleCacheClearTimer", StringUtil2.concat("scheduling cache clear timer. TTL: ", cacheTtl));
        cacheClearTimer = new Timer();
        cacheClearTimer.schedule(createCacheClearTask(), cacheTtl, cacheTtl);
    }

    @NonNull
    private TimerTask createCacheClearTask() {
        return new TimerTask() {
            @Override
            public void run() {
                final long currentTime = System.currentTimeMillis();
                AppServiceHolder.getInstance().trace(TAG, "schedulePeriodicCacheClear", "scheduled cache clear timer triggered.");
                if ((currentTime - categoriesTimestamp) >= config.getGeneralCacheTtl()) {
                    categories = null;
                }
                // Iterating a ConcurrentHashMap key set while removing from it is allowed and
                // never throws ConcurrentModificationException.
                for (String key : listCache.keySet()) {
                    final TimestampedContacts contacts = listCache.get(key);
                    // Another thread may remove the key between reading the key set and this get,
                    // so null is skipped.
                    if (contacts == null) {
                        continue;
                    }
                    if ((currentTime - contacts.getTimestamp()) >= config.getGeneralCacheTtl()) {
                        listCache.remove(key);
                    }
                }
            }
        };
    }

    @NonNull
    private CatalogPreferences getCacheStorage() {
        return CatalogPreferences.getInstance(context, config.getPreferencesFile());
    }

    /**
     * Returns to the default configuration, queues deletion of every database row behind earlier
     * executor tasks, clears the catalog, categories and both memory caches, then reschedules the
     * timer with the default TTL. chatbotFeaturesCache and pendingRequests are left as they are.
     */
    public void reset() {
        AppServiceHolder.getInstance().info(TAG, "reset", "Clearing memory cache and database data");
        config = ChatbotConfiguration.DEFAULT_CONFIGURATION;
        requestManager.updateConfig(config);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseHelper.getInstance(context).chatbotDao().deleteAll();
            }
        });
        baseCatalog = null;
        categories = null;
        listCache.clear();
        chatbotCache.clear();
        scheduleCacheClearTimer();
    }

    public void addCacheLoadedListener(@NonNull CacheLoadedCallback listener) {
        if (!cacheLoadedListeners.contains(listener)) {
            cacheLoadedListeners.add(listener);
        }
    }

    public void removeCacheLoadedListener(@NonNull CacheLoadedCallback listener) {
        cacheLoadedListeners.remove(listener);
    }

    /**
     * Forces the next searchCallABot to send a request instead of answering from the stored list.
     */
    public void invalidateCallABotCache() {
        AppServiceHolder.getInstance().info(TAG, "invalidateCallABotCache", "clearing call a bot memory cache");
        listCache.remove(CALL_A_BOT_KEY);
    }

    /**
     * After this, isMyChatbot returns false and getMyChatbots returns null until another first
     * page arrives.
     */
    public void invalidateMyChatbotsCache() {
        listCache.remove(MY_CHATBOTS_KEY);
    }

    /**
     * Removes the list stored when a label request with source "NEW" came back at offset 0.
     */
    public void invalidateNewChatbots() {
        AppServiceHolder.getInstance().info(TAG, "invalidateNewChatbots", "clearing new chatbots cache");
        listCache.remove(NEW_CHATBOTS_KEY);
    }

    /**
     * Unlike changeConfiguration, this applies the new config without an equality check and keeps
     * database rows, only dropping memory caches and making every cached chatbot due for a
     * refresh.
     */
    public void updateConfiguration(@NonNull ChatbotConfiguration configuration) {
        this.config = configuration;
        requestManager.updateConfig(configuration);
        invalidate();
        scheduleCacheClearTimer();
    }

    /**
     * Clears lists, categories and the catalog, then builds copies of every cached chatbot with no
     * etag and expiration 0. Because any current time is greater than 0, getChatbot will treat
     * each one as expired and request it again without a tag. The copies are cached on the
     * executor, and whether each replaces its original follows cacheChatbot's rules.
     */
    public void invalidate() {
        AppServiceHolder.getInstance().info(TAG, "invalidate", "clearing memory cache");
        baseCatalog = null;
        categories = null;
        listCache.clear();
        final Collection<Chatbot> snapshot = new ArrayList<>();
        for (Chatbot chatbot : chatbotCache.values()) {
            final Chatbot newChatbot = new Chatbot.Builder()
                    .copyFrom(chatbot)
                    .setEtag(null)
                    .setExpirationDate(0)
                    .build();
            snapshot.add(newChatbot);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                cacheChatbots(snapshot);
            }
        });
    }

    public void addLabelListener(@NonNull ChatUpdateListener2 listener) {
        if (!labelListeners.contains(listener)) {
            labelListeners.add(listener);
        }
    }

    public void addCategoriesListener(@NonNull ItemsListener listener) {
        if (!categoriesListeners.contains(listener)) {
            categoriesListeners.add(listener);
        }
    }

    public void addCategoryListener(@NonNull FileResultListener listener) {
        if (!categoryListeners.contains(listener)) {
            categoryListeners.add(listener);
        }
    }

    public void addChatbotListener(@NonNull ContactsCallback listener) {
        if (!chatbotListeners.contains(listener)) {
            chatbotListeners.add(listener);
        }
    }

    public void addChatbotStateListener(@NonNull ChatbotStateCallback listener) {
        if (!chatbotStateListeners.contains(listener)) {
            chatbotStateListeners.add(listener);
        }
    }

    public void removeChatbotStateListener(@NonNull ChatbotStateCallback listener) {
        chatbotStateListeners.remove(listener);
    }

    public void removeStateListener(@NonNull ChatbotsListener listener) {
        stateListeners.remove(listener);
    }

    public void addChatbotUpdateListener(@NonNull ChatbotUpdateCallback listener) {
        if (!chatbotUpdateListeners.contains(listener)) {
            chatbotUpdateListeners.add(listener);
        }
    }

    public void removeChatbotUpdateListener(@NonNull ChatbotUpdateCallback listener) {
        chatbotUpdateListeners.remove(listener);
    }

    public void addBaseCatalogListener(@NonNull DataCallback listener) {
        if (!baseCatalogListeners.contains(listener)) {
            baseCatalogListeners.add(listener);
        }
    }

    public void addSearchListener(@NonNull ChatbotSearchResultCallback listener) {
        if (!searchListeners.contains(listener)) {
            searchListeners.add(listener);
        }
    }

    /**
     * Read from any thread; it becomes true once the initial database load has filled
     * chatbotCache.
     */
    public boolean isCacheReady() {
        return cacheReady;
    }

    /**
     * Checks only the list stored from the offset-0 page of the subscribed listing, so a bot on a
     * later page, or any bot before that page is cached, returns false.
     */
    public boolean isMyChatbot(@NonNull String serviceId) {
        TimestampedContacts contacts = listCache.get(MY_CHATBOTS_KEY);
        if (contacts == null) {
            return false;
        }
        List<Chatbot> myChatbots = contacts.getItems();
        for (Chatbot chatbot : myChatbots) {
            if (chatbot.getServiceId().equals(serviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an equal config. When the old or new config is the default one, the config
     * and timer are swapped without wiping data and false is returned. Otherwise the database rows
     * and every memory cache are cleared and true is returned. In both of the latter cases the
     * request manager receives the new config first.
     */
    public boolean changeConfiguration(@NonNull ChatbotConfiguration newConfig) {
        if (newConfig.equals(config)) {
            AppServiceHolder.getInstance().warn(TAG, "changeConfiguration", "Same config. Discarding event.");
            return false;
        }
        requestManager.updateConfig(newConfig);
        if (ChatbotConfiguration.DEFAULT_CONFIGURATION.equals(config) || ChatbotConfiguration.DEFAULT_CONFIGURATION.equals(newConfig)) {
            AppServiceHolder.getInstance().warn(TAG, "changeConfiguration", "No valid config changes. Discarding reset caches event.");
            config = newConfig;
            scheduleCacheClearTimer();
            return false;
        }
        AppServiceHolder.getInstance().info(TAG, "changeConfiguration", "Clearing memory cache and database data");
        config = newConfig;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseHelper.getInstance(context).chatbotDao().deleteAll();
            }
        });
        baseCatalog = null;
        categories = null;
        listCache.clear();
        chatbotCache.clear();
        scheduleCacheClearTimer();
        return true;
    }

    /**
     * Discarded unless the cache is ready and the base catalog service exists. deleteCurrentData
     * only drops the copy in memory; the file on disk stays. The response comes back through
     * onStarted or onDataReceived, because this instance is set as the listener.
     */
    public void downloadBaseCatalog(@IntRange(from = 1) int limit,
                                    boolean deleteCurrentData,
                                    boolean checkNewContent) {
        if (!cacheReady || requestManager.isBaseCatalogServiceNull()) {
            AppServiceHolder.getInstance().error(TAG, "loadBaseCatalog", "cache or network not available, discarding request");
            return;
        }
        if (deleteCurrentData) {
            baseCatalog = null;
        }
        final ComponentConfig.Builder request = new ComponentConfig.Builder()
                .setKind(0)
                .setLimit(limit)
                .setRequired(checkNewContent)
                .setListener(this);
        AppServiceHolder.getInstance().debug(TAG, "loadBaseCatalog", "adding BASE_CATALOG request to queue! limit=" + limit + ", deleteCurrentData=" + deleteCurrentData + ", checkNewContent=" + checkNewContent);
        requestManager.processRequest(request.build());
    }

    @Nullable
    public ChatbotCatalog getBaseCatalog() {
        if (!cacheReady) {
            return null;
        }
        return isBaseCatalogFresh() ? baseCatalog : null;
    }

    public void removeBaseCatalogListener(@NonNull DataCallback listener) {
        baseCatalogListeners.remove(listener);
    }

    /**
     * When emptyCache is set and categories are known, removes each category's chatbot list using
     * the same CATEGORIES_KEY plus id form that onChatbotsResult writes, then clears the
     * categories. The request asks for every category from offset 0, and the response arrives in
     * onItemsReceived or onConnected.
     */
    public void downloadCategories(boolean emptyCache) {
        if (!cacheReady || requestManager.isCategoriesServiceNull()) {
            AppServiceHolder.getInstance().error(TAG, "downloadCategories", "cache or network not available, discarding request");
            return;
        }
        if (emptyCache && categories != null) {
            for (ChatbotCategory category : categories) {
                final String cacheKey = CATEGORIES_KEY.concat(String.valueOf(category.getId()));
                listCache.remove(cacheKey);
            }
            categories = null;
        }
        final ComponentConfig.Builder request = new ComponentConfig.Builder()
                .setKind(1)
                .setLimit(Integer.MAX_VALUE)
                .setCount(0)
                .setRenderer(this);
        AppServiceHolder.getInstance().debug(TAG, "downloadCategories", "adding CATEGORIES request to queue");
        requestManager.processRequest(request.build());
    }

    @Nullable
    public List<ChatbotCategory> getCategories() {
        if (!cacheReady || categories == null) {
            return null;
        }
        return new ArrayList<>(categories);
    }

    public void removeCategoriesListener(@NonNull ItemsListener listener) {
        categoriesListeners.remove(listener);
    }

    /**
     * emptyCache clears every list in listCache, not just the subscribed one. The offset is passed
     * through setCount, and the response arrives in onProgress or onContactsLoaded.
     */
    public void downloadMyChatbots(@IntRange(from = 1) int limit,
                                   @IntRange(from = 0) int offset,
                                   boolean emptyCache) {
        if (!cacheReady || requestManager.isListingServiceNull()) {
            AppServiceHolder.getInstance().error(TAG, "downloadMyChatbots", "cache or network not available, discarding request");
            return;
        }
        if (emptyCache) {
            listCache.clear();
        }
        final ComponentConfig.Builder request = new ComponentConfig.Builder()
                .setKind(2)
                .setLimit(limit)
                .setCount(offset)
                .setSpacing(this);
        AppServiceHolder.getInstance().debug(TAG, "downloadMyChatbots", "adding SUBSCRIBED_ACCOUNTS request to queue");
        requestManager.processRequest(request.build());
    }

    /**
     * Returns a copy of the stored first page, or null when the cache is not ready or no offset-0
     * page is stored.
     */
    @Nullable
    public List<Chatbot> getMyChatbots() {
        if (!cacheReady) {
            return null;
        }
        TimestampedContacts contacts = listCache.get(MY_CHATBOTS_KEY);
        if (contacts == null) {
            return null;
        }
        return new ArrayList<>(contacts.getItems());
    }

    public void removeChatbotListener(@NonNull ContactsCallback listener) {
        chatbotListeners.remove(listener);
    }

    /**
     * The category id travels through setSubtitle, and the response comes back to onChatbotsResult
     * or onFileResult. As with the other listings, emptyCache clears every list.
     */
    public void downloadChatbotsFromCategory(@NonNull String categoryId,
                                             @IntRange(from = 1) int limit,
                                             @IntRange(from = 0) int offset,
                                             boolean emptyCache) {
        if (!cacheReady || requestManager.isListingServiceNull()) {
            AppServiceHolder.getInstance().error(TAG, "downloadChatbotsFromCategory", "cache or network not available, discarding request");
            return;
        }
        if (emptyCache) {
            listCache.clear();
        }
        final ComponentConfig.Builder request = new ComponentConfig.Builder()
                .setKind(8)
                .setLimit(limit)
                .setCount(offset)
                .setSubtitle(categoryId)
                .setBorder(this);
        AppServiceHolder.getInstance().debug(TAG, "downloadChatbotsFromCategory", "adding ACCOUNTS_FROM_CATEGORY request to queue");
        requestManager.processRequest(request.build());
    }

    @Nullable
    public List<Chatbot> getCategoryChatbots(@NonNull String categoryId) {
        if (!cacheReady) {
            return null;
        }
        final String cacheKey = CATEGORIES_KEY.concat(categoryId);
        TimestampedContacts contacts = listCache.get(cacheKey);
        if (contacts == null) {
            return null;
        }
        return new ArrayList<>(contacts.getItems());
    }

    public void removeCategoryListener(@NonNull FileResultListener listener) {
        categoryListeners.remove(listener);
    }

    /**
     * The label travels through setDescription; onMessagesChanged later stores page 0 under
     * LABEL_KEY plus the source it reports.
     */
    public void downloadChatbotsFromLabel(@NonNull String label,
                                          @IntRange(from = 1) int limit,
                                          @IntRange(from = 0) int offset,
                                          boolean emptyCache) {
        if (!cacheReady || requestManager.isListingServiceNull()) {
            AppServiceHolder.getInstance().error(TAG, "downloadChatbotsFromLabel", "cache or network not available, discarding request");
            return;
        }
        if (emptyCache) {
            listCache.clear();
        }
        final ComponentConfig.Builder request = new ComponentConfig.Builder()
                .setKind(3)
                .setDescription(label)
                .setLimit(limit)
                .setCount(offset)
                .setTheme(this);
        AppServiceHolder.getInstance().debug(TAG, "downloadChatbotsFromLabel", Strings.concat("adding LIST (", label, ") request to queue"));
        requestManager.processRequest(request.build());
    }

    @Nullable
    public List<Chatbot> getLabelChatbots(@NonNull String label) {
        if (!cacheReady) {
            return null;
        }
        final String cacheKey = LABEL_KEY.concat(label);
        TimestampedContacts contacts = listCache.get(cacheKey);
        if (contacts == null) {
            return null;
        }
        return new ArrayList<>(contacts.getItems());
    }

    public void removeLabelListener(@NonNull ChatUpdateListener2 listener) {
        labelListeners.remove(listener);
    }

    /**
     * Plain search with no coordinates; all checks and queuing happen in searchWithLocation.
     */
    public void search(@Nullable String name, @Nullable String filter, @IntRange(from = 1) int limit, @IntRange(from = 0) int offset) {
        searchWithLocation(name, filter, limit, offset, null, null);
    }

    /**
     * A null name is sent as an empty string. Latitude goes through setMinScore and longitude
     * through setMaxScore, and may be null. Results come to the anonymous callback below rather
     * than to this instance.
     */
    public void searchWithLocation(@Nullable String name,
                                   @Nullable String filter,
                                   @IntRange(from = 1) final int limit,
                                   @IntRange(from = 0) final int offset,
                                   @Nullable Double latitude, @Nullable Double longitude) {
        if (!cacheReady || requestManager.isListingServiceNull()) {
            AppServiceHolder.getInstance().error(TAG, "search", "cache or network not available, discarding request");
            return;
        }
        final ComponentConfig.Builder request = new ComponentConfig.Builder()
                .setKind(4)
                .setName(name == null ? "" : name)
                .setSubtitle(filter)
                .setLimit(limit)
                .setCount(offset)
                .setMinScore(latitude)
                .setMaxScore(longitude)
                .setImageSource(new ChatbotSearchResultCallback() {
                    @Override
                    public void onFailure(@Nullable String name) {
                        for (ChatbotSearchResultCallback listener : searchListeners) {
                            listener.onFailure(name);
                        }
                    }

                    @Override
                    public void onResults(@Nullable String name, @NonNull List<Chatbot> chatbots) {
                        // Only chatbots that cacheChatbot actually stored trigger the state
                        // notifications.
                        for (Chatbot chatbot : chatbots) {
                            if (cacheChatbot(chatbot)) {
                                notifyChatbotUpdated(chatbot);
                            }
                        }
                        // Only the first page of a search with an empty or null name is stored.
                        // The key is built with +, so a null name becomes the text "null": a null
                        // name with filter "x" gives QUERIED_KEY followed by "nullx".
                        if (offset == 0 && TextUtils.isEmpty(name)) {
                            final String cacheKey = QUERIED_KEY + name + filter;
                            TimestampedContacts contacts = new TimestampedContacts(chatbots, System.currentTimeMillis());
                            listCache.put(cacheKey, contacts);
                        }
                        // Listeners receive every search result, cached or not, after the cache
                        // has been updated.
                        for (ChatbotSearchResultCallback searchListener : searchListeners) {
                            searchListener.onResults(name, chatbots);
                        }
                    }
                });
        AppServiceHolder.getInstance().debug(TAG, "search", Strings.concat("adding SEARCH (", name, ") request to queue"));
        requestManager.processRequest(request.build());
    }

    @Nullable
    public List<Chatbot> getQueriedChatbots(@Nullable String name, @Nullable String query) {
        if (!cacheReady) {
            return null;
        }
        final String cacheKey = StringConcat.appendAll(new StringBuilder(), QUERIED_KEY, name, query);
        TimestampedContacts contacts = listCache.get(cacheKey);
        if (contacts == null) {
            return null;
        }
        return new ArrayList<>(contacts.getItems());
    }

    public void removeSearchListener(@NonNull ChatbotSearchResultCallback listener) {
        searchListeners.remove(listener);
    }

    @Nullable
    public List<ChatbotSuggestion> getChatbotFeatures(@NonNull String serviceId) {
        final String cacheId = toSipUri(serviceId);
        final Chatbot chatbot = chatbotCache.get(cacheId);
        if (chatbot == null || chatbot.getPersistentMenu() == null) {
            return null;
        }
        if (chatbotFeaturesCache.containsKey(cacheId)) {
            return chatbotFeaturesCache.get(cacheId);
        }
        List<ChatbotSuggestion> features = ChatbotInformationParser.parsePersistentMenu(chatbot.getPersistentMenu());
        if (!features.isEmpty()) {
            chatbotFeaturesCache.put(cacheId, features);
            return features;
        } else {
            return null;
        }
    }

    /**
     * A stored call-a-bot list is handed to the listener on the caller's thread with no request.
     * Otherwise a kind 6 request for every entry from offset 0 is queued, and its result stays
     * stored until the timer expires it or invalidateCallABotCache removes it.
     */
    public void searchCallABot(@NonNull final CallABotListener listener) {
        if (!cacheReady || requestManager.isListingServiceNull()) {
            AppServiceHolder.getInstance().error(TAG, "searchCallABot", "cache or network not available, discarding request");
            return;
        }
        final TimestampedContacts contacts = listCache.get(CALL_A_BOT_KEY);
        if (contacts != null) {
            AppServiceHolder.getInstance().info(TAG, "searchCallABot", "found call a bot capable chatbots on cache");
            listener.onChatbotsLoaded(contacts.getItems());
            return;
        }
        final ComponentConfig.Builder request = new ComponentConfig.Builder()
                .setKind(6)
                .setLimit(Integer.MAX_VALUE)
                .setCount(0)
                .setLayout(new CallABotListener() {
                    @Override
                    public void onChatbotsLoaded(@NonNull List<Chatbot> chatbots) {
                        for (Chatbot chatbot : chatbots) {
                            if (cacheChatbot(chatbot)) {
                                notifyChatbotUpdated(chatbot);
                            }
                        }
                        final TimestampedContacts contacts = new TimestampedContacts(chatbots, System.currentTimeMillis());
                        listCache.put(CALL_A_BOT_KEY, contacts);
                        listener.onChatbotsLoaded(chatbots);
                    }

                    @Override
                    public void onFailure() {
                        listener.onFailure();
                    }
                });
        AppServiceHolder.getInstance().debug(TAG, "searchCallABot", "adding SEARCH_BY_CALL_A_BOT request to queue");
        requestManager.processRequest(request.build());
    }

    /**
     * This path needs the chatbot service rather than the listing service. It scans the whole
     * cache in memory and answers at once only for a matching bot with status 2; a match with any
     * other status is skipped, and if none qualifies a kind 5 request is queued.
     */
    public void searchByNickname(@NonNull String nickname, @NonNull final ChatbotNicknameCallback listener) {
        if (!cacheReady || requestManager.isChatbotServiceNull()) {
            AppServiceHolder.getInstance().error(TAG, "searchByNickname", "cache or network not available, discarding request");
            return;
        }
        for (Chatbot chatbot : chatbotCache.values()) {
            if (TextUtils.equals(chatbot.getNickname(), nickname)) {
                if (chatbot.getInformationStatus() != 2) {
                    continue;
                }
                AppServiceHolder.getInstance().info(TAG, "searchByNickname", Strings.concat("found chatbot with nickname ", nickname, " on cache"));
                listener.onEntryUpdated(nickname, chatbot);
                return;
            }
        }
        final ComponentConfig.Builder request = new ComponentConfig.Builder()
                .setKind(5)
                .setName(nickname)
                .setStyle(new ChatbotNicknameCallback() {
                    @Override
                    public void onEntryRemoved(@NonNull String name) {
                        listener.onEntryRemoved(name);
                    }

                    @Override
                    public void onEntryUpdated(@NonNull String name, @NonNull Chatbot chatbot) {
                        if (cacheChatbot(chatbot)) {
                            notifyChatbotUpdated(chatbot);
                        }
                        listener.onEntryUpdated(name, chatbot);
                    }
                });
        AppServiceHolder.getInstance().debug(TAG, "searchByNickname", Strings.concat("adding SEARCH_BY_NICKNAME (", nickname, ") request to queue"));
        requestManager.processRequest(request.build());
    }

    /**
     * Only tests presence in memory, keyed by the sip form of the id; status and expiry are not
     * checked.
     */
    public boolean isChatbotCached(@NonNull String serviceId) {
        final String sipUri = toSipUri(serviceId);
        Chatbot chatbot = chatbotCache.get(sipUri);
        return chatbot != null;
    }

    /**
     * Count last reported by onItemsReceived; it is zero before any categories response.
     */
    public int getUncategorizedItems() {
        return uncategorizedItems;
    }

    /**
     * Copy of the map values taken when called; later cache changes do not show in it.
     */
    @NonNull
    public List<Chatbot> getAllChatbots() {
        return new ArrayList<>(chatbotCache.values());
    }

    @NonNull
    public Set<String> getCachedSids() {
        final Set<String> sids = new HashSet<>();
        for (Map.Entry<String, Chatbot> entry : chatbotCache.entrySet()) {
            sids.add(entry.getKey());
        }
        return sids;
    }

    /**
     * Never forces a refresh and marks the request as not user-started; see fetchChatbotInternal
     * for the decision flow.
     */
    public void fetchChatbot(@NonNull final String serviceId, @NonNull ChatbotRequestListener listener) {
        fetchChatbotInternal(serviceId, false, false, listener);
    }

    @NonNull
    public Chatbot getChatbot(@Nullable String serviceId, boolean userRequest) {
        if (!cacheReady) {
            AppServiceHolder.getInstance().warn(TAG, "getChatbot", Strings.concat("BotSID[", serviceId, "] Cache not ready"));
            return Chatbot.fromServiceId(serviceId);
        }
        if (TextUtils.isEmpty(serviceId)) {
            AppServiceHolder.getInstance().warn(TAG, "getChatbot", "Empty Service Id!");
            return Chatbot.fromServiceId(serviceId);
        }
        final String cacheId = toSipUri(serviceId);
        Chatbot cachedChatbot = chatbotCache.get(cacheId);
        // With no chatbot service, requests are impossible, so the cached entry or a placeholder
        // is returned as is.
        if (requestManager.isChatbotServiceNull()) {
            AppServiceHolder.getInstance().warn(TAG, "getChatbot", Strings.concat("BotSID[", cacheId, "] Service info not enabled"));
            if (cachedChatbot == null) {
                cachedChatbot = Chatbot.fromServiceId(cacheId);
            }
            return cachedChatbot;
        }
        // Avoids a second request for an id already being downloaded; the running request will
        // update the cache when it finishes.
        if (requestManager.isInFlight(cacheId)) {
            AppServiceHolder.getInstance().warn(TAG, "getChatbot", Strings.concat("BotSID[", cacheId, "] Already downloading information, no request needed"));
            if (cachedChatbot == null) {
                cachedChatbot = Chatbot.fromServiceId(cacheId);
            }
            return cachedChatbot;
        }
        if (cachedChatbot == null) {
            AppServiceHolder.getInstance().info(TAG, "getChatbot", Strings.concat("BotSID[", cacheId, "] Chatbot not found, requesting information"));
            requestChatbotInformation(cacheId, null, userRequest);
            return Chatbot.fromServiceId(cacheId);
        } else if (cachedChatbot.getInformationStatus() != 2) {
            AppServiceHolder.getInstance().info(TAG, "getChatbot", StringBuilderUtils.builderOf("BotSID[").append(cachedChatbot.getServiceId()).append("] Full chatbot information not available, requesting information").toString());
            requestChatbotInformation(cacheId, cachedChatbot, userRequest);
            return cachedChatbot;
        } else if (System.currentTimeMillis() > cachedChatbot.getExpirationDate()) {
            AppServiceHolder.getInstance().info(TAG, "getChatbot", StringBuilderUtils.builderOf("BotSID[").append(cachedChatbot.getServiceId()).append("] Chatbot information is expired, requesting information").toString());
            requestChatbotInformation(cacheId, cachedChatbot, userRequest);
        }
        return cachedChatbot;
    }

    /**
     * Reports through the listener instead of returning. Error code 1 is given when the cache is
     * not ready, when the service is missing, and when a cached entry is neither status 1 nor 2
     * and not expired; code 5 is given for an empty id. The listener is queued in pendingRequests
     * whenever a request is started or already running.
     */
    public void fetchChatbotInternal(@NonNull String serviceId, boolean forceRefresh, boolean userRequest, @NonNull ChatbotRequestListener listener) {
        if (!cacheReady) {
            AppServiceHolder.getInstance().warn(TAG, "getChatbot", Strings.concat("BotSID[", serviceId, "] Cache not ready"));
            listener.onFailure(serviceId, 1);
            return;
        }
        if (serviceId.isEmpty()) {
            AppServiceHolder.getInstance().error(TAG, "getChatbot", "Empty Service Id!");
            listener.onFailure(serviceId, 5);
            return;
        }
        final String cacheId = toSipUri(serviceId);
        final Chatbot cachedChatbot = chatbotCache.get(cacheId);
        // A cached status 1 or 2 entry is returned at once without looking at its expiry, unless a
        // refresh is forced.
        if (cachedChatbot != null && !forceRefresh && (cachedChatbot.getInformationStatus() == 1 || cachedChatbot.getInformationStatus() == 2)) {
            listener.onSuccess(cachedChatbot);
            return;
        }
        if (requestManager.isChatbotServiceNull()) {
            AppServiceHolder.getInstance().warn(TAG, "getChatbot", Strings.concat("BotSID[", cacheId, "] Service info not enabled"));
            listener.onFailure(cacheId, 1);
            return;
        }
        // Joins the listeners already waiting for this id, so one response serves every caller.
        if (requestManager.isInFlight(cacheId)) {
            AppServiceHolder.getInstance().warn(TAG, "getChatbot", Strings.concat("BotSID[", cacheId, "] Already downloading information, no request needed"));
            addToListMap(cacheId, pendingRequests, listener);
            return;
        }
        // The listener is registered before the request is queued so that a fast response can
        // still find it in pendingRequests.
        if (cachedChatbot == null) {
            AppServiceHolder.getInstance().info(TAG, "getChatbot", Strings.concat("BotSID[", cacheId, "] Chatbot not found, requesting information"));
            addToListMap(cacheId, pendingRequests, listener);
            requestChatbotInformation(cacheId, null, userRequest);
            return;
        }
        if (forceRefresh) {
            AppServiceHolder.getInstance().info(TAG, "getChatbot", Strings.concat("BotSID[", cacheId, "] Forcing chat details request"));
            addToListMap(cacheId, pendingRequests, listener);
            requestChatbotInformation(cacheId, cachedChatbot, userRequest);
        } else if (System.currentTimeMillis() > cachedChatbot.getExpirationDate()) {
            AppServiceHolder.getInstance().info(TAG, "getChatbot", StringBuilderUtils.builderOf("BotSID[").append(cachedChatbot.getServiceId()).append("]. Chatbot information is expired, requesting information").toString());
            addToListMap(cacheId, pendingRequests, listener);
            requestChatbotInformation(cacheId, cachedChatbot, userRequest);
        } else {
            listener.onFailure(cacheId, 1);
        }
    }

    /**
     * Sends the cached etag, if any, so the server can answer not-modified. setVisible gets
     * whether the id is currently cached, and setEnabled gets the user flag. Responses arrive in
     * onMessageReceived, onMessageFailed or onMessageSent.
     */
    private void requestChatbotInformation(@NonNull String serviceId, @Nullable Chatbot chatbot, boolean userRequest) {
        final ComponentConfig.Builder request = new ComponentConfig.Builder()
                .setKind(7)
                .setIdentifier(serviceId)
                .setTag(chatbot == null ? null : chatbot.getEtag())
                .setEnabled(userRequest)
                .setVisible(chatbotCache.containsKey(serviceId))
                .setCallback(this);
        AppServiceHolder.getInstance().debug(TAG, "requestChatbotInformation", TextJoiner.join("adding ACCOUNT (", serviceId, ") request to queue. Action was triggered by the user ", userRequest));
        requestManager.processRequest(request.build());
    }

    /**
     * Handles the base catalog callback and passes it on to each base catalog listener; the log
     * text labels this event as a failed request.
     */
    @Override
    public void onStarted() {
        AppServiceHolder.getInstance().warn(TAG, "onBaseCatalogRequestFailed", "");
        for (DataCallback dataCallback : baseCatalogListeners) {
            dataCallback.onStarted();
        }
    }

    /**
     * The catalog is assigned even when null, and in that case the method returns without telling
     * listeners or touching disk. Otherwise the four catalog sections are cached, the raw bytes
     * are written to the catalog file, the request time is stored for the freshness check, and
     * listeners are told.
     */
    @Override
    public void onDataReceived(@Nullable ChatbotCatalog catalog, byte[] data, boolean newContent) {
        AppServiceHolder.getInstance().info(TAG, "onBaseCatalogRequestSuccess", String.valueOf(catalog));
        baseCatalog = catalog;
        if (catalog == null) {
            return;
        }
        cacheChatbots(catalog.getFeatured());
        cacheChatbots(catalog.getRecommended());
        cacheChatbots(catalog.getTop());
        cacheChatbots(catalog.getNewItems());
        writeBaseCatalogFile(config.getBaseCatalogPath(), data);
        final CatalogPreferences prefs = getCacheStorage();
        prefs.putLong(BASE_CATALOG_LAST_REQUEST_KEY, System.currentTimeMillis());
        AppServiceHolder.getInstance().info(TAG, "onBaseCatalogRequestSuccess", "base catalog written to disk");
        for (DataCallback dataCallback : baseCatalogListeners) {
            dataCallback.onDataReceived(catalog, data, newContent);
        }
    }

    /**
     * Not-modified path: the cached entry is rebuilt with the new etag and expiry, the failure
     * counter for that id is cleared, and pending callers get the rebuilt chatbot. State listeners
     * are not notified here.
     */
    @Override
    public void onMessageFailed(@NonNull String serviceId, @NonNull String eTag, long expirationDate) {
        AppServiceHolder.getInstance().info(TAG, "onChatbotRequestSuccessWithNotModified", ErrorMessageBuilder.concat("serviceId = ", serviceId, "; eTag = ", eTag, "; expirationDate = ").append(expirationDate).toString());
        final Chatbot rebuilt = handleNotModified(serviceId, eTag, expirationDate);
        getCacheStorage().remove(rebuilt.getServiceId());
        notifyPendingSuccess(serviceId, rebuilt);
    }

    /**
     * Copies the etag and expiry onto the received chatbot before caching, so the stored entry
     * carries them. Pending callers always get the chatbot; the features entry is dropped and
     * state listeners told only when cacheChatbot stored it.
     */
    @Override
    public void onMessageReceived(@NonNull String serviceId, @NonNull Chatbot chatbot, @NonNull String eTag, long expirationDate) {
        AppServiceHolder.getInstance().info(TAG, "onChatbotRequestSuccess", ErrorMessageBuilder.concat("serviceId = ", serviceId, "; eTag = ", eTag, "; expirationDate = ").append(expirationDate).toString());
        chatbot.setEtag(eTag);
        chatbot.setExpirationDate(expirationDate);
        boolean cached = cacheChatbot(chatbot);
        // A successful answer clears the failure counter, so only failures since the last success
        // count toward the limit.
        getCacheStorage().remove(chatbot.getServiceId());
        notifyPendingSuccess(serviceId, chatbot);
        if (cached) {
            chatbotFeaturesCache.remove(chatbot.getServiceId());
            notifyChatbotUpdated(chatbot);
        }
    }

    /**
     * Tells pending callers and state listeners of the error, then adds failedAttempts to the
     * stored counter. For example, a stored 2 plus 1 attempt reaches 3, which meets the limit, so
     * the counter is removed and the cached chatbot is marked unverified; a total of 2 would just
     * be saved.
     */
    @Override
    public void onMessageSent(@NonNull String serviceId, int error, @NonNull String eTag, long expirationDate, int failedAttempts, boolean userRequest) {
        AppServiceHolder.getInstance().warn(TAG, "onChatbotRequestFailed", StringBuilderUtil.concatenate("serviceId = ", serviceId, "; reason = ", error, "; eTag = ").append(eTag).append("; expirationDate = ").append(expirationDate).append("; failedAttempts = ").append(failedAttempts).append("; userRequest = ").append(userRequest).toString());
        notifyPendingFailure(serviceId, error);
        notifyChatbotError(serviceId, error, userRequest);
        int count = getCacheStorage().getInt(serviceId, 0);
        count += failedAttempts;
        if (count >= MAX_FAILED_ATTEMPTS) {
            getCacheStorage().remove(serviceId);
            handleVerifiedRemoval(serviceId);
        } else {
            getCacheStorage().putInt(serviceId, count);
        }
    }

    /**
     * Copies the cached entry with the new etag and expiry and caches the copy; the cached status
     * decides whether cacheChatbot stores it.
     */
    @NonNull
    private Chatbot handleNotModified(@NonNull String serviceId, @NonNull String eTag, long expirationDate) {
        AppServiceHolder.getInstance().info(TAG, "handleChatbotNotModified", "");
        final Chatbot cachedChatbot = chatbotCache.get(serviceId);
        final Chatbot newChatbot = new Chatbot.Builder()
                .copyFrom(cachedChatbot)
                .setEtag(eTag)
                .setExpirationDate(expirationDate)
                .build();
        cacheChatbot(newChatbot);
        return newChatbot;
    }

    /**
     * Without a cached entry nothing happens. Otherwise the copy is marked unverified with no etag
     * and expiration 0, so the next getChatbot requests it again, and state listeners are told
     * even if cacheChatbot did not store the copy.
     */
    private void handleVerifiedRemoval(@NonNull String serviceId) {
        AppServiceHolder.getInstance().info(TAG, "handleVerifiedRemoval", "");
        final Chatbot cachedChatbot = chatbotCache.get(serviceId);
        if (cachedChatbot == null) {
            AppServiceHolder.getInstance().warn(TAG, "handleVerifiedRemoval", "No chatbot cached. Discard event.");
            return;
        }
        final Chatbot newChatbot = new Chatbot.Builder()
                .copyFrom(cachedChatbot)
                .setVerified(false)
                .setEtag(null)
                .setExpirationDate(0)
                .build();
        cacheChatbot(newChatbot);
        notifyChatbotUpdated(newChatbot);
    }

    /**
     * Reuses the existing categories list by clearing and refilling it, or starts a new
     * copy-on-write list, then records the time for the clear-timer task. Listeners receive the
     * list from the response, not the stored one.
     */
    @Override
    public void onItemsReceived(@NonNull List<ChatbotCategory> chatbotCategories, int uncategorizedItems) {
        AppServiceHolder.getInstance().info(TAG, "onCategoriesRequestSuccess", "uncategorizedItems = " + uncategorizedItems);
        List<ChatbotCategory> current = categories;
        if (current == null) {
            current = new CopyOnWriteArrayList<>();
        } else {
            current.clear();
        }
        current.addAll(chatbotCategories);
        categories = current;
        categoriesTimestamp = System.currentTimeMillis();
        ChatbotManager.this.uncategorizedItems = uncategorizedItems;
        for (ItemsListener listener : categoriesListeners) {
            listener.onItemsReceived(chatbotCategories, uncategorizedItems);
        }
    }

    /**
     * Handles the categories callback and passes it on to each categories listener; the log text
     * labels this event as a failed request.
     */
    @Override
    public void onConnected() {
        AppServiceHolder.getInstance().warn(TAG, "onCategoriesRequestFailed", "");
        for (ItemsListener listener : categoriesListeners) {
            listener.onConnected();
        }
    }

    /**
     * Passes the listing progress value on unchanged to every chatbot listener.
     */
    @Override
    public void onProgress(int progress) {
        for (ContactsCallback listener : chatbotListeners) {
            listener.onProgress(progress);
        }
    }

    /**
     * Caches every chatbot, then stores the page only when its offset is 0, replacing any earlier
     * first page; later pages are not merged into the stored list.
     */
    @Override
    public void onContactsLoaded(@NonNull List<Chatbot> chatbots, int requestOffset) {
        cacheChatbots(chatbots);
        if (requestOffset == 0) {
            final TimestampedContacts contacts = new TimestampedContacts(
                    chatbots, System.currentTimeMillis()
            );
            listCache.put(MY_CHATBOTS_KEY, contacts);
        }
        for (ContactsCallback listener : chatbotListeners) {
            listener.onContactsLoaded(chatbots, requestOffset);
        }
    }

    /**
     * Same pattern per category: only the offset-0 page is stored, under CATEGORIES_KEY plus the
     * category id, matching the key downloadCategories removes.
     */
    @Override
    public void onChatbotsResult(@NonNull List<Chatbot> chatbots, @NonNull String categoryId, int requestOffset) {
        cacheChatbots(chatbots);
        if (requestOffset == 0) {
            final String cacheKey = CATEGORIES_KEY.concat(categoryId);
            final TimestampedContacts contacts = new TimestampedContacts(chatbots, System.currentTimeMillis());
            listCache.put(cacheKey, contacts);
        }
        for (FileResultListener listener : categoryListeners) {
            listener.onChatbotsResult(chatbots, categoryId, requestOffset);
        }
    }

    /**
     * Passes the category id and error code on unchanged; the stored lists are not changed.
     */
    @Override
    public void onFileResult(@NonNull String categoryId, int errorCode) {
        for (FileResultListener listener : categoryListeners) {
            listener.onFileResult(categoryId, errorCode);
        }
    }

    /**
     * Stores page 0 under LABEL_KEY plus the source, so a source of "NEW" lands under
     * NEW_CHATBOTS_KEY.
     */
    @Override
    public void onMessagesChanged(@NonNull List<Chatbot> chatbots, @NonNull String source, int offset) {
        cacheChatbots(chatbots);
        if (offset == 0) {
            final String cacheKey = LABEL_KEY.concat(source);
            final TimestampedContacts contacts = new TimestampedContacts(
                    chatbots, System.currentTimeMillis()
            );
            listCache.put(cacheKey, contacts);
        }
        for (ChatUpdateListener2 listener : labelListeners) {
            listener.onMessagesChanged(chatbots, source, offset);
        }
    }

    /**
     * Passes the status and error code on to every label listener without touching any cache.
     */
    @Override
    public void onStatusChanged(@Nullable String status, int errorCode) {
        for (ChatUpdateListener2 listener : labelListeners) {
            listener.onStatusChanged(status, errorCode);
        }
    }
}
