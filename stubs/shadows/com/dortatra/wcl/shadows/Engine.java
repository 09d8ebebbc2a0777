// Stand-in for the messaging engine library "wcl" that is not here: the in-memory engine that the Robolectric shadows of com.dortatra.wcl's native methods share.
package com.dortatra.wcl.shadows;

import android.os.Handler;
import android.os.Looper;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryContextData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The engine's state: the history (messages, file transfers, calls, group chat infos), the group
 * chats, the running calls, the settings, the configuration, capabilities and presence, the
 * registration and the event subscriptions. It talks to no network: what only a peer or a server
 * could do does not happen, as with a peer that is out of reach (no delivery report, no incoming
 * message, no remote contacts); only the far end of a call or video share answers at once, so
 * that calls connect and end.
 * <p>
 * One engine serves one application: the Robolectric application of each test gets a fresh one
 * (config-registered shadows get no @Resetter call, so get() starts over when the application
 * changes). Results and events come on the SDK's looper thread (COMLibApp.getLooper()), as they come
 * from the engine's own threads; tests idle that looper to receive them.
 */
public final class Engine {
    /** History entry types (HistoryID entry types, HistoryFilter type bits) */
    public static final int TYPE_CHAT = 0x1;
    public static final int TYPE_FILE_TRANSFER = 0x2;
    public static final int TYPE_CALL = 0x8;
    public static final int TYPE_CHATBOT = 0x100;
    public static final int TYPE_GC_INFO = 0x200;
    public static final int TYPE_LOCATION = 0x4000;

    private static Engine sEngine;
    private static Object sOwner;

    /**
     * The engine of the running application.
     */
    public static Engine get() {
        // The application is asked for outside the lock: a thread of an earlier test's app that waits
        // for the next test's application to be made must not hold the engine while it waits.
        Object owner = RuntimeEnvironment.getApplication();
        synchronized (Engine.class) {
            if (sEngine == null || sOwner != owner) {
                sEngine = new Engine();
                sOwner = owner;
            }
            return sEngine;
        }
    }

    /** An event subscription: the callback, and the key it filters on (null for none). */
    static final class Sub {
        final String event;
        final Object callback;
        final Object key;

        Sub(String event, Object callback, Object key) {
            this.event = event;
            this.callback = callback;
            this.key = key;
        }
    }

    /** A history entry; its data is the object that the loads hand out (ChatMessage, Call ...). */
    public static class Entry {
        public HistoryID id;
        public URI uri;
        public boolean gc;
        /** The group chat or broadcast of a group entry */
        public GroupChatInfo group;
        public Date time = new Date();
        public Date deferred;
        public Object data;
        public boolean incoming;
        public boolean displayed = true;
        public final List<String> labels = new ArrayList<>();
        /** The entries the engine keeps with this one (a call's call composer), not in the history of their own */
        public final List<Entry> enriched = new ArrayList<>();
    }

    /** A chat message (one-to-one or group), read by the ChatMessage and GroupChatMessage shadows. */
    public static final class Msg extends Entry {
        public URI from;
        public String content;
        public MediaType type;
        public ChatMessage.State state = ChatMessage.State.STATE_PENDING;
        public Date stateTime = time;
        public int tech;
        public int flags;
        public String networkId;
        /** The participants a group chat message mentions (tags) */
        public List<URI> tagged = new ArrayList<>();
    }

    /**
     * A chatbot's message (read by the ChatbotMessage shadow): the chat message that carries its
     * content (kept as the entry's enriched entry, not in the history of its own) and its
     * suggestions' JSON.
     */
    public static final class BotMsg extends Entry {
        public URI bot;
        public Msg content;
        public String suggestions = "";
        public boolean allowInteractSuggestions = true;
    }

    private Handler mHandler;
    private int mNextId = 1;
    private long mNextHandle = 1;
    private final Map<Long, Sub> mSubs = new LinkedHashMap<>();

    public final List<Entry> history = new ArrayList<>();
    public final Map<URI, GroupChatInfo> groups = new LinkedHashMap<>();
    /** The calls in progress, by the URI they were made to */
    public final Map<URI, Call> calls = new LinkedHashMap<>();
    /** The microphone level set for each call in progress (setMicVolume; 0 is muted), by the call's URI */
    public final Map<URI, Integer> micVolumes = new HashMap<>();
    /** The peers whose far end declines the calls made to them */
    public final Set<URI> declining = new HashSet<>();
    /** The user's call composers sent, by their peer's number, until a call made to the peer takes them */
    public final Map<String, EnrichedCallingCallComposer> composers = new HashMap<>();
    /** The user's post-call notes sent, in order */
    public final List<EnrichedCallingPostCall> postCallNotes = new ArrayList<>();
    /** The conference calls in progress, by their URI */
    public final Map<URI, ConferenceCallInfo> conferences = new LinkedHashMap<>();
    public final Map<String, String> config = new LinkedHashMap<>();
    public final Map<List<Object>, Object> settings = new HashMap<>();
    public final Map<URI, Object[]> drafts = new HashMap<>();
    public final List<String> labels = new ArrayList<>();
    public final Set<URI> hidden = new HashSet<>();
    public final Set<URI> junk = new HashSet<>();
    public final Set<URI> pinned = new LinkedHashSet<>();
    public final Set<URI> blocked = new LinkedHashSet<>();
    public final Set<URI> polling = new LinkedHashSet<>();
    public final Map<URI, Capabilities> capabilities = new LinkedHashMap<>();
    public PresenceData ownPresence;
    /** The user's places, by id */
    public final Map<Integer, Place> places = new LinkedHashMap<>();
    /** The video shares in progress, by id */
    public final Map<Integer, VideoShare> videoShares = new LinkedHashMap<>();
    /** The network address book's contacts, by id */
    public final Map<Integer, NABContact> contacts = new LinkedHashMap<>();
    public Session.SessionState sessionState = Session.SessionState.REG_STATE_IDLE;
    /** The core's state: ErrorDBCrypt while its databases can't be decrypted (a test sets it), until they are deleted */
    public com.dortatra.wcl.api.COMLibCore.State coreState = com.dortatra.wcl.api.COMLibCore.State.Valid;
    /** The engine's messages that are in the device's SMS store, by their id there (synced from it or written to it) */
    public final Map<Long, Msg> smsStore = new java.util.concurrent.ConcurrentHashMap<>();
    /** The engine's calls that are in the device's call log, by their id there (read by its call sync) */
    public final Map<Long, Entry> callLog = new java.util.concurrent.ConcurrentHashMap<>();
    /** The engine's SMS sync consumer (writes its messages to the device's SMS store), made at the start */
    public com.dortatra.wcl.sync.SMSSyncConsumer smsConsumer;

    private Engine() {
    }

    // ---- ids, handles, native objects

    public synchronized int nextId() {
        return mNextId++;
    }

    public synchronized long nextHandle() {
        return mNextHandle++;
    }

    /**
     * A new Java object of an engine class, made through its constructor that wraps an engine
     * pointer.
     */
    public <T> T wrap(Class<T> type) {
        return ReflectionHelpers.callConstructor(type, ClassParameter.from(long.class, nextHandle()));
    }

    /** The engine pointer that a Java object of an engine class holds. */
    public static long handle(Object object) {
        return object == null ? 0 : (Long) ReflectionHelpers.getField(object, "m_native");
    }

    // ---- events

    /**
     * The thread that the engine calls the application back on: the SDK's own looper thread (as
     * the engine's threads are not the application's), the main looper before COMLibApp.init.
     */
    private synchronized Handler handler() {
        if (mHandler == null) {
            Looper looper;
            try {
                looper = COMLibApp.getLooper();
            } catch (NullPointerException notInitialized) {
                looper = Looper.getMainLooper();
            }
            mHandler = new Handler(looper);
        }
        return mHandler;
    }

    /** Runs r on the engine's callback thread, after what was posted before it. */
    public void post(Runnable r) {
        handler().post(r);
    }

    public void postAt(Date date, Runnable r) {
        handler().postDelayed(r, Math.max(0, date.getTime() - System.currentTimeMillis()));
    }

    public synchronized long subscribe(String event, Object callback, Object key) {
        long id = nextHandle();
        mSubs.put(id, new Sub(event, callback, key));
        return id;
    }

    /** A subscription as the APIs that hand out an EventSubscription make it: its handle is its id. */
    public EventSubscription subscription(String event, Object callback, Object key) {
        return ReflectionHelpers.callConstructor(EventSubscription.class,
                ClassParameter.from(long.class, subscribe(event, callback, key)));
    }

    public synchronized void unsubscribe(long id) {
        mSubs.remove(id);
    }

    /**
     * Posts the event to each callback subscribed to it without a filter or with the given key.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> void fire(String event, Object key, Consumer<T> action) {
        for (Sub sub : mSubs.values()) {
            if (sub.event.equals(event) && (sub.key == null || sub.key.equals(key))) {
                final T callback = (T) sub.callback;
                post(() -> action.accept(callback));
            }
        }
    }

    // ---- history

    public synchronized <T extends Entry> T add(T entry, int type) {
        entry.id = new HistoryID(type, nextId());
        history.add(entry);
        return entry;
    }

    public synchronized Entry find(int type, int id) {
        for (Entry e : history) {
            if (e.id.getEntryType() == type && e.id.getEntryId() == id) {
                return e;
            }
        }
        return null;
    }

    /** The entries that pass the test, oldest first. */
    public synchronized List<Entry> entries(Predicate<Entry> test) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : history) {
            if (test.test(e)) {
                list.add(e);
            }
        }
        return list;
    }

    /**
     * Whether the entry is of a type the filter asks for, of the group chat kind and with the
     * hidden and spam marks it asks for. Spam: a conversation marked junk, or one with a blocked
     * peer (the app reads the spam filter as "peer blocked", ChatListProcessor.matchesFilter).
     */
    public synchronized boolean matches(Entry e, HistoryFilter filter) {
        if (filter == null) {
            return true;
        }
        ShadowHistoryFilter f = Shadow.extract(filter);
        return (f.types == 0 || (f.types & e.id.getEntryType()) != 0)
                && (f.startTime == null || !e.time.before(f.startTime))
                && (f.groupChat == HistoryFilter.GroupChatFilterType.IGNORE
                || (f.groupChat == HistoryFilter.GroupChatFilterType.GROUP_CHAT) == e.gc)
                && (f.hidden == HistoryFilter.HiddenFilterType.IGNORE
                || (f.hidden == HistoryFilter.HiddenFilterType.HIDDEN) == hidden.contains(e.uri))
                && (f.spam == HistoryFilter.SpamFilterType.IGNORE
                || (f.spam == HistoryFilter.SpamFilterType.SPAM) == (junk.contains(e.uri) || blocked.contains(e.uri)));
    }

    /** The entries of each conversation that pass the test, the conversation of the newest first. */
    public synchronized Map<URI, List<Entry>> conversations(Predicate<Entry> test) {
        Map<URI, List<Entry>> byUri = new LinkedHashMap<>();
        for (int i = history.size() - 1; i >= 0; i--) {
            Entry e = history.get(i);
            if (test.test(e)) {
                byUri.computeIfAbsent(e.uri, k -> new ArrayList<>()).add(0, e);
            }
        }
        return byUri;
    }

    public synchronized void remove(List<Entry> entries) {
        List<HistoryID> removed = new ArrayList<>();
        for (Entry e : entries) {
            if (history.remove(e)) {
                removed.add(e.id);
            }
        }
        entriesChanged(Collections.emptyList(), Collections.emptyList(), removed);
    }

    /**
     * The page of entries that the filter's offset and count ask for, counted from the newest;
     * oldest first, or newest first with reverse.
     */
    public static <T> List<T> page(List<T> list, HistoryFilter filter, boolean reverse) {
        List<T> result = new ArrayList<>(list);
        Collections.reverse(result);
        if (filter != null) {
            ShadowHistoryFilter f = Shadow.extract(filter);
            int from = (int) Math.min(Math.max(f.offset, 0), result.size());
            int to = f.count > 0 ? (int) Math.min(from + f.count, result.size()) : result.size();
            result = new ArrayList<>(result.subList(from, to));
        }
        if (!reverse) {
            Collections.reverse(result);
        }
        return result;
    }

    public static List<HistoryEntry> toHistoryEntries(List<Entry> entries) {
        List<HistoryEntry> list = new ArrayList<>();
        for (Entry e : entries) {
            list.add(toHistoryEntry(e));
        }
        return list;
    }

    public static HistoryEntry toHistoryEntry(Entry e) {
        HistoryEntryData<Object> entry = new HistoryEntryData<>(e.uri, e.id, e.gc,
                String.valueOf(e.id.getEntryId()), e.time);
        entry.m_data = e.data;
        fill(entry, e);
        ReflectionHelpers.setField(HistoryEntry.class, entry, "m_deferredTimestamp", e.deferred);
        return entry;
    }

    /** The chat list entry of a conversation: its last entry, its unread count and draft. */
    public synchronized HistoryChatListEntry toChatListEntry(Entry last, int unread) {
        Object[] draft = drafts.get(last.uri);
        HistoryChatListEntryContextData<Object, Object> entry = new HistoryChatListEntryContextData<>(
                last.uri, last.id, last.gc, String.valueOf(last.id.getEntryId()), last.time, unread, 0,
                draft == null ? null : new String((byte[]) draft[0]), draft == null ? null : (MediaType) draft[1]);
        entry.m_data = last.data;
        if (last.gc) {
            ReflectionHelpers.setField(entry, "m_context", groups.get(last.uri));
        }
        fill(entry, last);
        return entry;
    }

    /** The lists and maps that the engine hands out empty rather than null. */
    private static void fill(HistoryEntry entry, Entry e) {
        List<HistoryEntry> enriched = new ArrayList<>();
        if (e instanceof BotMsg) {
            enriched.add(toHistoryEntry(((BotMsg) e).content));
        }
        enriched.addAll(toHistoryEntries(e.enriched));
        ReflectionHelpers.setField(HistoryEntry.class, entry, "m_enrichedEntries", enriched);
        ReflectionHelpers.setField(HistoryEntry.class, entry, "m_relations", new HashMap<>());
        ReflectionHelpers.setField(HistoryEntry.class, entry, "m_labels", new ArrayList<>(e.labels));
    }

    public static boolean unread(Entry e) {
        return e.incoming && !e.displayed;
    }

    /** Tells the subscribers of the history of added, changed and removed entries. */
    public void entriesChanged(List<Entry> added, List<Entry> changed, List<HistoryID> removed) {
        final List<HistoryEntry> a = toHistoryEntries(added);
        final List<HistoryEntry> c = toHistoryEntries(changed);
        this.<HistoryAPI.EventEntriesChangedCallback>fire("history.entriesChanged", null,
                cb -> cb.onEventEntriesChanged(a, c, removed));
    }

    // ---- messages

    /**
     * Stores a message as the engine does when it is sent or received: a ChatMessage, or a
     * GroupChatMessage in a group chat, in the conversation's history.
     */
    public Msg addMessage(URI conversation, GroupChatInfo group, URI from, String content, MediaType type,
                          boolean incoming, int tech, int flags) {
        return addMessage(conversation, group, from, content, type, incoming, tech, flags, null);
    }

    /** As above; a deferred message carries its date from the start (its added event too). */
    public Msg addMessage(URI conversation, GroupChatInfo group, URI from, String content, MediaType type,
                          boolean incoming, int tech, int flags, Date deferred) {
        return addMessage(conversation, group, from, content, type, incoming, tech, flags, deferred, Collections.emptyList());
    }

    /** As above; a group chat message that mentions (tags) the given participants. */
    public Msg addMessage(URI conversation, GroupChatInfo group, URI from, String content, MediaType type,
                          boolean incoming, int tech, int flags, Date deferred, List<URI> tagged) {
        Msg m = new Msg();
        m.tagged.addAll(tagged);
        m.deferred = deferred;
        m.uri = conversation;
        m.gc = group != null;
        m.group = group;
        m.from = from;
        m.content = content;
        m.type = type;
        m.incoming = incoming;
        m.displayed = !incoming;
        m.tech = tech;
        m.flags = flags;
        ChatMessage message = m.gc ? wrap(GroupChatMessage.class) : wrap(ChatMessage.class);
        ((ShadowChatMessage) Shadow.extract(message)).msg = m;
        m.data = message;
        // whole once in the history: another thread may load it at once (e.g. the deferred entries)
        synchronized (this) {
            add(m, TYPE_CHAT);
            m.networkId = "msg-" + m.id.getEntryId();
        }
        if (m.gc) {
            final GroupChatMessage gm = (GroupChatMessage) message;
            this.<GroupChatAPI.EventGroupChatMessageAddedCallback>fire("gc.messageAdded", conversation,
                    cb -> cb.onEventGroupChatMessageAdded(conversation, gm));
        } else {
            this.<ChatAPI.EventMessageAddedCallback>fire("chat.messageAdded", conversation,
                    cb -> cb.onEventMessageAdded(message));
            this.<ConversationAPI.EventMessageAddedCallback>fire("conversation.messageAdded", conversation,
                    cb -> cb.onEventMessageAdded(message));
        }
        entriesChanged(Collections.singletonList(m), Collections.emptyList(), Collections.emptyList());
        if (incoming) {
            unreadChanged(conversation);
        }
        return m;
    }

    /**
     * A message the chatbot sends to the user, as the engine receives it: its content (e.g. a rich
     * card's JSON, of the bot message type) in the chat message it carries, the chatbot message
     * in the chat with the bot, its incoming-chatbot-message event and the history's added entry.
     */
    public BotMsg receiveChatbotMessage(URI bot, String content, MediaType type, String suggestions) {
        Msg m = new Msg();
        m.uri = bot;
        m.from = bot;
        m.content = content;
        m.type = type;
        m.incoming = true;
        m.state = ChatMessage.State.STATE_DELIVERED;
        synchronized (this) {
            m.id = new HistoryID(TYPE_CHAT, nextId());
        }
        m.networkId = "msg-" + m.id.getEntryId();
        ChatMessage message = wrap(ChatMessage.class);
        ((ShadowChatMessage) Shadow.extract(message)).msg = m;
        m.data = message;
        BotMsg b = new BotMsg();
        b.uri = bot;
        b.bot = bot;
        b.content = m;
        b.suggestions = suggestions == null ? "" : suggestions;
        b.incoming = true;
        b.displayed = false;
        b.time = m.time;
        ChatbotMessage chatbotMessage = wrap(ChatbotMessage.class);
        ((ShadowChatbotMessage) Shadow.extract(chatbotMessage)).msg = b;
        b.data = chatbotMessage;
        add(b, TYPE_CHATBOT);
        this.<ConversationAPI.EventChatbotMessageCallback>fire("conversation.incomingChatbotMessage", bot,
                cb -> cb.onEventChatbotMessage(chatbotMessage));
        entriesChanged(Collections.singletonList(b), Collections.emptyList(), Collections.emptyList());
        unreadChanged(bot);
        return b;
    }

    /**
     * Sends a message of the user: stored, reported added, then sent. No delivery report follows,
     * as from a peer out of reach. sent, if any, gets the message once it is sent. A deferred
     * message waits for its date.
     */
    public Msg send(URI conversation, GroupChatInfo group, String content, MediaType type, int tech, int flags,
                    Date deferred, Consumer<Msg> sent) {
        return send(conversation, group, content, type, tech, flags, deferred, Collections.emptyList(), sent);
    }

    /** As above; a group chat message that mentions (tags) the given participants. */
    public Msg send(URI conversation, GroupChatInfo group, String content, MediaType type, int tech, int flags,
                    Date deferred, List<URI> tagged, Consumer<Msg> sent) {
        Msg m = addMessage(conversation, group, group == null ? null : ownUri(), content, type, false, tech, flags, deferred, tagged);
        Runnable send = () -> {
            if (deferred != null && m.deferred == null) {
                return; // withdrawn (revokeEntry)
            }
            setState(m, ChatMessage.State.STATE_SENT);
            if (sent != null) {
                post(() -> sent.accept(m));
            }
        };
        if (deferred == null) {
            send.run();
        } else {
            postAt(deferred, send);
        }
        return m;
    }

    /** The user's own URI: the public identity of the configuration, null without one. */
    public synchronized URI ownUri() {
        String identity = config.get("/application/public_user_identity_list/public_user_identity");
        return identity == null ? null : new URI.Builder(identity, null).build();
    }

    // ---- file transfers

    /** The properties of a file transfer (or a location), as ShadowFileTransferInfo reads them. */
    public static Map<String, Object> props(FileTransferInfo info) {
        return ((ShadowFileTransferInfo) Shadow.extract(info)).p;
    }

    /**
     * Sends a file of the user: a file transfer entry in the conversation's history, reported
     * added, then transferred (no delivery report follows). sent, if any, gets it once transferred.
     */
    public FileTransferInfo sendFile(URI conversation, GroupChatInfo group, FileData data, FileTransferInfo.Tech tech,
                                     Consumer<FileTransferInfo> sent) {
        FileTransferInfo info = wrap(FileTransferInfo.class);
        Entry e = new Entry();
        e.uri = conversation;
        e.gc = group != null;
        e.group = group;
        e.data = info;
        add(e, TYPE_FILE_TRANSFER);
        String path = data.getFilePath() == null ? "" : data.getFilePath().getPath();
        long size = data.getFileSize() >= 0 ? data.getFileSize() : new File(path).length();
        Map<String, Object> p = props(info);
        p.put("Id", e.id.getEntryId());
        p.put("Peer", conversation);
        p.put("From", ownUri());
        p.put("FilePath", data.getFilePath());
        p.put("FileName", new File(path).getName());
        p.put("FileSize", size);
        p.put("FileType", data.getFileMediaType());
        p.put("ThumbnailPath", data.getThumbPath());
        p.put("ThumbnailSize", (long) Math.max(data.getThumbSize(), 0));
        p.put("ThumbnailType", data.getThumbMediaType());
        p.put("OpaqueTag", data.getOpaqueTag());
        p.put("Tech", tech == null || tech == FileTransferInfo.Tech.FT_TECH_NONE ? FileTransferInfo.Tech.FT_TECH_HTTP : tech);
        p.put("Timestamp", e.time);
        p.put("HistoryTimestamp", e.time);
        p.put("Displayed", true);
        p.put("NetworkId", "ft-" + e.id.getEntryId());
        p.put("State", FileTransferInfo.State.FT_STATE_TRANSFER_QUEUE);
        this.<ConversationAPI.EventFileTransferAddedCallback>fire("conversation.fileTransferAdded", conversation,
                cb -> cb.onEventFileTransferAdded(info));
        entriesChanged(Collections.singletonList(e), Collections.emptyList(), Collections.emptyList());
        p.put("TransferredSize", size);
        p.put("DispositionState", FileTransferInfo.DispositionState.DISPOSITION_STATE_SENT);
        p.put("DispositionStateTimestamp", new Date());
        this.<ConversationAPI.EventFileTransferProgressCallback>fire("conversation.fileTransferProgress", e.id.getEntryId(),
                cb -> cb.onEventFileTransferProgress(e.id.getEntryId(), size, size,
                        FileTransferDefinitions.FileTransferProgressStep.FT_PROGRESS_STEP_TRANSFERRING, null));
        setFileState(e, FileTransferInfo.State.FT_STATE_TRANSFERRED);
        if (sent != null) {
            post(() -> sent.accept(info));
        }
        return info;
    }

    /**
     * A file that a peer sends in a one-to-one chat, as the engine takes it in (accepted at once):
     * the bytes go under the received files (received://name), the transfer is reported incoming and
     * added, then transferred; it stays unread until displayed.
     */
    public FileTransferInfo receiveFile(URI from, String name, byte[] content, MediaType type) throws java.io.IOException {
        return receiveFile(from, null, name, content, type);
    }

    /** The same in the group chat (or group MMS) group when it is not null: from sends it there. */
    public FileTransferInfo receiveFile(URI from, GroupChatInfo group, String name, byte[] content, MediaType type)
            throws java.io.IOException {
        FileTransferInfo info = incomingFile(from, group, name, content, type, FileTransferInfo.State.FT_STATE_TRANSFERRING);
        fileProgress(info, content.length);
        unreadChanged(info.getPeer());
        return info;
    }

    /**
     * A file that a peer sends (in the group chat group when it is not null), reported incoming and
     * added in the state given: FT_STATE_TRANSFERRING while it arrives (fileProgress tells how far),
     * FT_STATE_PENDING_ACCEPT while it waits for the user's accept, FT_STATE_FAILED once it failed
     * part way. Its bytes go under the received files (received://name).
     */
    public FileTransferInfo incomingFile(URI from, GroupChatInfo group, String name, byte[] content, MediaType type,
                                         FileTransferInfo.State state) throws java.io.IOException {
        final URI conversation = group != null ? group.getUri() : from;
        FileStorePath path = new FileStorePath("received://" + name);
        File file = new File(FileStore.fullpath(path));
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), content);
        FileTransferInfo info = wrap(FileTransferInfo.class);
        Entry e = new Entry();
        e.uri = conversation;
        e.gc = group != null;
        e.group = group;
        e.data = info;
        e.incoming = true;
        e.displayed = false;
        add(e, TYPE_FILE_TRANSFER);
        final int id = e.id.getEntryId();
        Map<String, Object> p = props(info);
        p.put("Id", id);
        p.put("Peer", conversation);
        p.put("From", from);
        p.put("Incoming", true);
        p.put("FilePath", path);
        p.put("FileName", name);
        p.put("FileSize", (long) content.length);
        p.put("FileType", type);
        p.put("Tech", FileTransferInfo.Tech.FT_TECH_HTTP);
        p.put("Timestamp", e.time);
        p.put("HistoryTimestamp", e.time);
        p.put("NetworkId", "ft-" + id);
        p.put("ProgressTotalSteps", 1L);
        p.put("State", state);
        this.<ConversationAPI.EventFileTransferIncomingCallback>fire("conversation.incomingFileTransfer", conversation,
                cb -> cb.onEventIncomingFileTransfer(info, FileTransferInfo.Tech.FT_TECH_HTTP.ordinal()));
        this.<ConversationAPI.EventFileTransferAddedCallback>fire("conversation.fileTransferAdded", conversation,
                cb -> cb.onEventFileTransferAdded(info));
        entriesChanged(Collections.singletonList(e), Collections.emptyList(), Collections.emptyList());
        return info;
    }

    /**
     * The engine has taken in transferred bytes of the incoming file: its progress is reported (the
     * bytes and the steps, one step, finished once all bytes are in); with all bytes in, the
     * transfer is transferred.
     */
    public void fileProgress(FileTransferInfo info, long transferred) {
        final int id = info.getId();
        final long size = info.getFileSize();
        final android.util.Pair<Long, Long> steps = new android.util.Pair<>(transferred >= size ? 1L : 0L, 1L);
        Map<String, Object> p = props(info);
        p.put("TransferredSize", transferred);
        p.put("ProgressFinishedSteps", steps.first);
        this.<ConversationAPI.EventFileTransferProgressCallback>fire("conversation.fileTransferProgress", id,
                cb -> cb.onEventFileTransferProgress(id, transferred, size,
                        FileTransferDefinitions.FileTransferProgressStep.FT_PROGRESS_STEP_TRANSFERRING, steps));
        if (transferred >= size) {
            setFileState(find(TYPE_FILE_TRANSFER, id), FileTransferInfo.State.FT_STATE_TRANSFERRED);
        }
    }

    /**
     * Sends a location of the user, a location entry in the conversation's history, as a file
     * transfer that is done at once (no delivery report follows).
     */
    public Location sendLocation(URI conversation, GroupChatInfo group, Location location, FileTransferInfo.Tech tech,
                                 Consumer<Location> sent) {
        Entry e = new Entry();
        e.uri = conversation;
        e.gc = group != null;
        e.group = group;
        e.data = location;
        add(e, TYPE_LOCATION);
        Map<String, Object> p = props(location);
        p.put("Id", e.id.getEntryId());
        p.put("Peer", conversation);
        p.put("From", ownUri());
        p.put("Tech", tech == null || tech == FileTransferInfo.Tech.FT_TECH_NONE ? FileTransferInfo.Tech.FT_TECH_HTTP : tech);
        p.put("Timestamp", e.time);
        p.put("HistoryTimestamp", e.time);
        p.put("Displayed", true);
        p.put("NetworkId", "loc-" + e.id.getEntryId());
        p.put("ServiceType", FileTransferInfo.ServiceType.FT_SERVICETYPE_GEOLOCATION);
        p.put("State", FileTransferInfo.State.FT_STATE_TRANSFERRED);
        p.put("DispositionState", FileTransferInfo.DispositionState.DISPOSITION_STATE_SENT);
        this.<ConversationAPI.EventLocationStateChangedCallback>fire("conversation.locationStateChanged", null,
                cb -> cb.onEventLocationStateChanged(e.id.getEntryId(), location));
        if (isBroadcast(e)) {
            this.<BroadcastAPI.EventLocationUpdatedCallback>fire("broadcast.locationUpdated", null,
                    cb -> cb.onEventLocationUpdated(location));
        }
        entriesChanged(Collections.singletonList(e), Collections.emptyList(), Collections.emptyList());
        if (sent != null) {
            post(() -> sent.accept(location));
        }
        return location;
    }

    /**
     * A place that a peer shares in a one-to-one chat, as the engine takes it in: a location entry
     * of the conversation's history, reported incoming and transferred; it stays unread until displayed.
     */
    public Location receiveLocation(URI from, Place place) {
        Location location = ShadowLocation.of(place, null);
        Entry e = new Entry();
        e.uri = from;
        e.data = location;
        e.incoming = true;
        e.displayed = false;
        add(e, TYPE_LOCATION);
        final int id = e.id.getEntryId();
        Map<String, Object> p = props(location);
        p.put("Id", id);
        p.put("Peer", from);
        p.put("From", from);
        p.put("Incoming", true);
        p.put("Tech", FileTransferInfo.Tech.FT_TECH_HTTP);
        p.put("Timestamp", e.time);
        p.put("HistoryTimestamp", e.time);
        p.put("NetworkId", "loc-" + id);
        p.put("ServiceType", FileTransferInfo.ServiceType.FT_SERVICETYPE_GEOLOCATION);
        p.put("State", FileTransferInfo.State.FT_STATE_TRANSFERRED);
        this.<ConversationAPI.EventIncomingLocationCallback>fire("conversation.incomingLocation", from,
                cb -> cb.onEventIncomingLocation(id, location, com.dortatra.wcl.api.GeolocationAPI.METHOD_FILE_TRANSFER));
        this.<ConversationAPI.EventLocationStateChangedCallback>fire("conversation.locationStateChanged", null,
                cb -> cb.onEventLocationStateChanged(id, location));
        entriesChanged(Collections.singletonList(e), Collections.emptyList(), Collections.emptyList());
        unreadChanged(from);
        return location;
    }

    public void setFileState(Entry e, FileTransferInfo.State state) {
        FileTransferInfo info = (FileTransferInfo) e.data;
        props(info).put("State", state);
        final int id = e.id.getEntryId();
        this.<ConversationAPI.EventFileTransferStateChangedCallback>fire("conversation.fileTransferStateChanged", e.uri,
                cb -> cb.onEventFileTransferStateChanged(e.uri, id, state, 0));
        this.<ConversationAPI.EventFileTransferChangedCallback>fire("conversation.fileTransferChanged", e.uri,
                cb -> cb.onEventFileTransferChanged(info));
        if (isBroadcast(e)) {
            this.<BroadcastAPI.EventFileUpdatedCallback>fire("broadcast.fileUpdated", e.uri, cb -> cb.onEventFileUpdated(info));
        }
        entriesChanged(Collections.emptyList(), Collections.singletonList(e), Collections.emptyList());
    }

    /** Moves a message to its next state and tells the subscribers. */
    public void setState(Msg m, ChatMessage.State state) {
        synchronized (this) {
            m.state = state;
            m.stateTime = new Date();
        }
        messageUpdated(m);
    }

    public static boolean isBroadcast(Entry e) {
        return e.group != null && e.group.getType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST;
    }

    public void messageUpdated(Msg m) {
        final ChatMessage message = (ChatMessage) m.data;
        if (m.gc) {
            this.<GroupChatAPI.EventGroupChatMessageUpdatedCallback>fire("gc.messageUpdated", m.uri,
                    cb -> cb.onEventGroupChatMessageUpdated(m.uri, (GroupChatMessage) message));
            if (isBroadcast(m)) {
                this.<BroadcastAPI.EventMessageUpdatedCallback>fire("broadcast.messageUpdated", m.uri,
                        cb -> cb.onEventMessageUpdated((GroupChatMessage) message));
            }
        } else {
            this.<ChatAPI.EventMessageUpdatedCallback>fire("chat.messageUpdated", m.uri,
                    cb -> cb.onEventMessageUpdated(message));
            this.<ConversationAPI.EventMessageUpdatedCallback>fire("conversation.messageUpdated", m.uri,
                    cb -> cb.onEventMessageUpdated(message));
        }
        entriesChanged(Collections.emptyList(), Collections.singletonList(m), Collections.emptyList());
    }

    /** A flash (class 0) message comes in from the peer: shown, not kept in the history; the engine tells the subscribers. */
    public ChatMessage receiveFlashMessage(URI from, String content) {
        Msg m = new Msg();
        m.id = new HistoryID(TYPE_CHAT, nextId());
        m.uri = from;
        m.from = from;
        m.content = content;
        m.type = new MediaType("text/plain");
        m.incoming = true;
        ChatMessage message = wrap(ChatMessage.class);
        ((ShadowChatMessage) Shadow.extract(message)).msg = m;
        m.data = message;
        this.<ConversationAPI.EventFlashMessageAddedCallback>fire("conversation.flashMessageAdded", from,
                cb -> cb.onEventFlashMessageAdded(message));
        return message;
    }

    /** The peer of a one-to-one chat starts or stops typing, as the engine reports it. */
    public void userIsTyping(URI peer, boolean typing) {
        this.<ChatAPI.EventUserIsTypingCallback>fire("chat.userIsTyping", peer, cb -> cb.onEventUserIsTyping(peer, typing));
        this.<ConversationAPI.EventUserIsTypingCallback>fire("conversation.userIsTyping", peer,
                cb -> cb.onEventUserIsTyping(peer, typing));
    }

    public synchronized Msg message(int id) {
        return (Msg) find(TYPE_CHAT, id);
    }

    /** Marks an entry displayed and tells the subscribers of the unread counts. */
    public void setDisplayed(Entry e) {
        if (e == null || e.displayed) {
            return;
        }
        e.displayed = true;
        if (e instanceof Msg) {
            messageUpdated((Msg) e);
        }
        unreadChanged(e.uri);
    }

    public synchronized int unreadCount(Predicate<Entry> test) {
        int count = 0;
        for (Entry e : history) {
            if (unread(e) && test.test(e)) {
                count++;
            }
        }
        return count;
    }

    public void unreadChanged(URI uri) {
        final int all = unreadCount(e -> true);
        final int forUri = unreadCount(e -> e.uri.equals(uri));
        this.<HistoryAPI.EventUnreadCountCallback>fire("history.unreadCount", null, cb -> cb.onEventUnreadCount(all));
        this.<HistoryAPI.EventUnreadEntriesCountCallback>fire("history.unreadEntriesCount", null,
                cb -> cb.onEventUnreadEntriesCount(all));
        this.<HistoryAPI.EventURIUnreadCountCallback>fire("history.uriUnreadCount", uri,
                cb -> cb.onEventURIUnreadCount(uri, forUri));
    }
}
