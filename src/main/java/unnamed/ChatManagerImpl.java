/*
 * Tracks the open chat, which users are typing in which chat, and a byte-bounded cache of group
 * chat photos. The constructor subscribes the instance to group chat updates, both kinds of typing
 * event, configuration changes, low-memory notices and history events, so its state is reached
 * from several callbacks; the shared maps and sets are concurrent collections. Typing events go
 * through setUserTyping, which updates typingUsers and notifies at most one state listener. Photos
 * enter through addPhotoToCache, which notifies listeners registered for a matching URI and every
 * listener in photoListeners, and onLowMemory empties the cache.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/** Keeps the current chat, who is typing in each chat and a cache of group chat photos. */
public class ChatManagerImpl implements
        ChatManagerState, GroupChatAPI.EventGroupChatUpdatedCallback,
        GroupChatAPI.EventParticipantIsTypingCallback,
        LowMemoryListener,
        ConversationAPI.EventUserIsTypingCallback,
        ConfigurationCache.ConfigChangeListener {

    /**
     * Budget in bytes, because PhotoCache measures each entry by its bitmap byte size; with a 256
     * MB memory class this is 1024*1024*256/20 = 13421772 after integer division.
     */
    public static final int CACHE_SIZE = (1024 * 1024 * AppUtils.getMemoryClassMb()) / 20; // 1/20 portion of heap
    /**
     * Target width and height handed to the sampling step in loadBitmap.
     */
    public final ImageSize photoSize;

    /**
     * Set only by a non-null setCurrentChat call and cleared only by clearChatContext, so it keeps
     * the last chat after setCurrentChat(null).
     */
    public URI currentChatContext = null;
    /**
     * Replaced on every setCurrentChat call, including a null URI, unlike currentChatContext.
     */
    public ConversationId currentConversation = null;
    public PhotoCache photoCache = new PhotoCache(CACHE_SIZE);
    /**
     * Notified of every photo added to the cache, whatever its URI.
     */
    public Set<ChatPhotoListener> photoListeners = CollectionUtils2.newConcurrentSet();
    /**
     * Notified only for photos whose conversation matches the mapped URI; addPhotoListener fills
     * this map, not photoListeners.
     */
    public ConcurrentHashMap<ChatPhotoListener, URI> listenerUris = new ConcurrentHashMap<>();
    /**
     * At most one listener per typing event is notified: the first whose URI matches the chat.
     */
    public ConcurrentHashMap<UriStateListener, URI> typingListenerUris = new ConcurrentHashMap<>();
    /**
     * Chat id to the ids typing in it; sets are created on first use and stay in the map after
     * they become empty.
     */
    public ConcurrentHashMap<ConversationId, Set<ConversationId>> typingUsers = new ConcurrentHashMap<>();

    public ChatManagerImpl() {
        COMLibApp.comLibInstance().apis().groupChat().subscribeEventGroupChatUpdated(this);
        COMLibApp.comLibInstance().apis().groupChat().subscribeEventParticipantIsTyping(this);
        COMLibApp.comLibInstance().apis().conversation().subscribeEventUserIsTyping(this);

        ConfigurationCache.INSTANCE.listeners.add(this);

        final WmcApplication application = WmcApplication.instance;
        // The contains check keeps a second instance from registering the same listener twice.
        if (!application.lowMemoryListeners.contains(this)) {
            application.lowMemoryListeners.add(this);
        }
        photoSize = AppUtils.getDimensionPair(COMLibApp.getContext(), 2131165425, 2131165425);
        final HiddenConversationsListener hiddenConversationsListener = new HiddenConversationsListener();
        HistoryManager.getInstance().addListener(hiddenConversationsListener);
    }

    @Override
    public void onConfigChanged(@NonNull Configuration configuration, boolean isLocal) {
        UiLog.info("ChatManagerImpl", "onConfigurationUpdated", "isLocal=" + isLocal);
        // Only remote changes count; when the display-notification switch reads 1, stored peer
        // settings under "im_send_display_notification" are removed.
        if (!isLocal) {
            if (ConfigurationCache.INSTANCE.getDisplayNotificationSwitch() == 1) {
                PeerSettingsManagerImpl pm = (PeerSettingsManagerImpl) PeerSettingsManager.getInstance();
                pm.removeSettingsByKey("im_send_display_notification");
            }
        }
    }

    /**
     * Clears the stored and in-memory chat context; currentConversation is left unchanged.
     */
    public void clearChatContext() {
        UiLog.debug("ChatManagerImpl", "clearChatContext", "mCurrentChatContext=" + currentChatContext);
        final PreferencesManager mgr = PreferencesManager.getUserInstance(true);
        SharedPreferences.Editor editor = mgr.getEditor();
        // apply() writes asynchronously, and the listeners are told the key changed to null right
        // after.
        editor.putString("chat_last_chat_context_uri", null);
        editor.apply();
        mgr.notifyListeners("chat_last_chat_context_uri", null);
        currentChatContext = null;
    }

    public boolean isTyping(@NonNull ConversationId chatId, @NonNull ConversationId userId) {
        Set<ConversationId> userIds = typingUsers.get(chatId);
        // False when the chat has never had a typing entry.
        return userIds != null && userIds.contains(userId);
    }

    @Override
    public void onEventGroupChatUpdated(GroupChatInfo info) {
        UiLog.debug("ChatManagerImpl", "onEventGroupChatUpdated", ToStringUtils.describeGroupChatInfo(info));
        // The update is wrapped in a task named ChatManagerImpl.onGroupChatUpdated and passed to
        // ThreadManager.execute2 instead of being processed inline.
        WmcTask.Builder task = new WmcTask.Builder("ChatManagerImpl".concat(".onGroupChatUpdated"));
        task.setRunnable(new DispatchRunnable8(this, info));
        ThreadManager.execute2(task.build());
    }

    @Override
    public void onEventParticipantIsTyping(URI chatUri, URI userUri, boolean isTyping) {
        setUserTyping(chatUri, userUri, isTyping);
    }

    @Override
    public void onEventUserIsTyping(URI chatUri, boolean isTyping) {
        // With no separate user URI, the chat URI is used as the typer, so the user is recorded
        // under the chat's own id.
        setUserTyping(chatUri, chatUri, isTyping);
    }

    @Override
    public void onLowMemory() {
        UiLog.info("ChatManagerImpl", "onLowMemory",
                new StringBuilder("Cleaning GC photos cache: ")
                        .append(photoCache.size())
                        .append(" bytes will be released")
                        .toString());
        photoCache.clear();
    }

    public final void setUserTyping(@NonNull URI chatUri, @NonNull URI userUri, boolean isTyping) {
        ConversationId chatId = UriConversationUtils.toConversationId(chatUri);
        ConversationId userId = UriConversationUtils.toConversationId(userUri);
        if (isTyping) {
            Set<ConversationId> userIds = typingUsers.get(chatId);
            if (userIds == null) {
                final Set<ConversationId> typers = CollectionUtils2.newConcurrentSet();
                // If another thread inserted a set after the get above, putIfAbsent returns that
                // set and it is used, so neither thread's user is lost.
                userIds = typingUsers.putIfAbsent(chatId, typers);
                if (userIds == null) {
                    userIds = typers;
                }
            }
            userIds.add(userId);
        } else {
            Set<ConversationId> typers = typingUsers.get(chatId);
            // A stop event for an unknown chat is only logged; the listener loop below still runs.
            if (typers == null) {
                UiLog.warn("ChatManagerImpl", "setUserTyping", "Conversation not found: " + chatId);
            } else {
                typers.remove(userId);
            }
        }

        for (Map.Entry<UriStateListener, URI> entry : typingListenerUris.entrySet()) {
            if (UriConversationUtils.idMatchesUri(chatId, entry.getValue())) {
                // The listener gets the raw user URI, not the converted id; the break means other
                // listeners on the same chat are skipped.
                entry.getKey().onUriStateChanged(userUri, isTyping);
                break;
            }
        }
    }

    public void setCurrentChat(@Nullable URI uri) {
        UiLog.debug("ChatManagerImpl", "setCurrentChat", "contactUri=" + uri);
        // A null URI still resets currentConversation, while the saved preference and
        // currentChatContext stay as they were.
        currentConversation = UriConversationUtils.toConversationId(uri);
        NotificationUtils.getInstance();
        if (uri != null) {
            PreferencesManager mgr = PreferencesManager.getUserInstance(true);
            String uriAsStr = uri.toString(2);
            PreferencesHelper.savePreference(mgr, "chat_last_chat_context_uri", uriAsStr, "chat_last_chat_context_uri", uriAsStr);
            currentChatContext = uri;
        }
    }

    /**
     * Returns true when the photo is missing and an asynchronous lookup was started through
     * ChatEventCallback, false when the cache already holds the URI.
     */
    public boolean loadGroupChatPhoto(final URI gcUri, final CallbackRouter callbacks) {
        if (!photoCache.containsKey(gcUri)) {
            UiLog.debug("ChatManagerImpl", "loadGroupChatPhoto", "Cache missed. gcUri: " + gcUri);
            GroupChatInfoCache.getInstance().getGroupChatInfo2(gcUri, new ChatEventCallback(this, gcUri, callbacks));
            return true;
        } else {
            UriLogger.log("Cache hit. gcUri: ", gcUri, "ChatManagerImpl", "loadGroupChatPhoto");
            return false;
        }
    }

    public void addPhotoListener(ChatPhotoListener listener, URI uri) {
        if (uri == null) {
            // A null URI is reported as an assertion error and the listener is not registered.
            UiLog.logAssertError(new AssertionError("URI can not be null"));
        } else {
            listenerUris.put(listener, uri);
        }
    }

    /**
     * Removes the listener from both collections, so it stops getting URI-matched and
     * unconditional notifications.
     */
    public void removePhotoListener(ChatPhotoListener listener) {
        photoListeners.remove(listener);
        listenerUris.remove(listener);
    }

    public final void addPhotoToCache(URI uri, Bitmap image) {
        UiLog.debug("ChatManagerImpl", "addToCache",
                new StringBuilder("gcUri=")
                        .append(uri)
                        .append(" | photo size=")
                        .append(BitmapUtils.getByteSize(image))
                        .toString());

        // Cached before notifying, so a listener that reads the cache in onUriReceived finds the
        // photo.
        photoCache.put(uri, image);
        ConversationId id = UriConversationUtils.toConversationId(uri);
        for (ChatPhotoListener listener : listenerUris.keySet()) {
            if (UriConversationUtils.idMatchesUri(id, listenerUris.get(listener))) {
                listener.onUriReceived(uri);
            }
        }

        // A listener present in both collections is called twice for the same photo.
        for (final ChatPhotoListener listener : photoListeners) {
            listener.onUriReceived(uri);
        }
    }

    /**
     * Returns null when the picture path is empty or decoding fails; otherwise a bitmap sampled
     * toward photoSize, rotated by its EXIF orientation and cropped to a square.
     */
    public final Bitmap loadBitmap(final GroupChatInfoWrapper wrapper) {
        Bitmap bitmap = null;
        final FileStorePath photoPath = wrapper.picture;
        if (!TextUtils.isEmpty(photoPath.getPath())) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and drops alpha, halving memory against ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            int reqWidth = photoSize.width;
            int reqHeight = photoSize.height;
            int orientation = BitmapUtils.getExifRotation(photoPath.getPath());
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(FileStore.fullpath(photoPath));
                // First pass reads only the image bounds so the sample size can be computed
                // without decoding pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(fileInputStream, null, options);
                AppUtils.closeQuietly(fileInputStream);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
                // The stream is reopened because the bounds pass consumed the first one.
                fileInputStream = new FileInputStream(FileStore.fullpath(photoPath));
                final Bitmap decoded = BitmapUtils.decodeStreamSafely(fileInputStream, options);
                bitmap = BitmapUtils.applyRotation(photoPath.getPath(), decoded, orientation);
            } catch (IOException e) {
                UiLog.warn("BitmapUtils", "decodeBitmap", "Failed loading the profile picture. Path: " + photoPath.getPath() + " | Exception: " + e);
            } finally {
                AppUtils.closeQuietly(fileInputStream);
            }
        }
        // Null and already-square bitmaps are returned as they are; any other shape is cropped.
        if (bitmap == null || bitmap.getWidth() == bitmap.getHeight()) {
            return bitmap;
        }
        return BitmapUtils.cropToSquare(bitmap);
    }

    /**
     * Entries are weighed by bitmap byte size, so maxSize is a byte budget rather than an entry
     * count.
     */
    public static class PhotoCache extends NullValueLruCache {

        public PhotoCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public int sizeOfValue(Object value) {
            // The cast throws ClassCastException if a non-Bitmap value is ever stored.
            return BitmapUtils.getByteSize((Bitmap) value);
        }
    }
}
