// Stand-in for the messaging engine library "wcl" that is not here: shadow of HistoryAPI's native methods, which read and change the engine's history.
package com.dortatra.wcl.shadows;

import android.util.Pair;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FTSMatch;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.HistoryFTSFilter;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.HistoryMostUsedContactsFilter;
import com.dortatra.wcl.ISaveHistoryTemplate;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Loads answer from the engine's history, through the callback. Event names:
 * history.*; the URI unread count filters on the URI.
 */
@Implements(HistoryAPI.class)
public class ShadowHistoryAPI {

    private static Engine engine() {
        return Engine.get();
    }

    private static boolean isUri(Engine.Entry e, String uri) {
        return e.uri.toString(1).equals(uri) || e.uri.toString().equals(uri);
    }

    private static boolean isCall(Engine.Entry e) {
        return e.id.getEntryType() == Engine.TYPE_CALL;
    }

    private static boolean missed(Engine.Entry e, HistoryDefinitions.CallsFilter callsFilter) {
        return callsFilter != HistoryDefinitions.CallsFilter.MISSED || ((Call) e.data).getMissed();
    }

    private static void loaded(HistoryAPI.ChatLoadedCallback callback, List<Engine.Entry> entries) {
        List<HistoryEntry> list = Engine.toHistoryEntries(entries);
        engine().post(() -> callback.onChatLoaded(list));
    }

    private static void deleted(HistoryAPI.DeleteHistoryCallback callback, Predicate<Engine.Entry> test) {
        Engine engine = engine();
        engine.remove(engine.entries(test));
        if (callback != null) {
            engine.post(() -> callback.onDeleteHistory(true));
        }
    }

    private static void markDisplayed(HistoryAPI.MarkAllDisplayedCallback callback, Predicate<Engine.Entry> test) {
        Engine engine = engine();
        for (Engine.Entry e : engine.entries(e -> Engine.unread(e) && test.test(e))) {
            engine.setDisplayed(e);
        }
        if (callback != null) {
            engine.post(() -> callback.onFinished(true));
        }
    }

    private static List<HistoryChatListEntry> chatList(HistoryFilter filter, Predicate<Engine.Entry> test) {
        Engine engine = engine();
        List<HistoryChatListEntry> list = new ArrayList<>();
        for (List<Engine.Entry> entries : engine.conversations(e -> engine.matches(e, filter) && test.test(e)).values()) {
            Engine.Entry last = entries.get(entries.size() - 1);
            list.add(engine.toChatListEntry(last, engine.unreadCount(e -> e.uri.equals(last.uri))));
        }
        return Engine.page(reversed(list), filter, true);
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> result = new ArrayList<>(list);
        Collections.reverse(result);
        return result;
    }

    @Implementation
    protected int getUnreadCount() {
        return engine().unreadCount(e -> true);
    }

    @Implementation
    protected int getEntryTypeUnreadCounter(int type) {
        return engine().unreadCount(e -> (e.id.getEntryType() & type) != 0);
    }

    @Implementation
    protected int getUnreadEntriesCount() {
        return getUnreadCount();
    }

    @Implementation
    protected int getURIUnreadCount(String uri) {
        return engine().unreadCount(e -> isUri(e, uri));
    }

    @Implementation
    protected int getURIEntryTypeUnreadCount(String uri, int type) {
        return engine().unreadCount(e -> isUri(e, uri) && (e.id.getEntryType() & type) != 0);
    }

    @Implementation
    protected int getThreadEntryTypeUnreadCount(int type) {
        return engine().conversations(e -> Engine.unread(e) && (e.id.getEntryType() & type) != 0).size();
    }

    @Implementation
    protected void markAllAsDisplayed(HistoryAPI.MarkAllDisplayedCallback callback, int entryTypeMask) {
        markDisplayed(callback, e -> (e.id.getEntryType() & entryTypeMask) != 0);
    }

    @Implementation
    protected void markAllAsDisplayedForUri(HistoryAPI.MarkAllDisplayedCallback callback, int entryTypeMask, URI uri) {
        markDisplayed(callback, e -> (e.id.getEntryType() & entryTypeMask) != 0 && e.uri.equals(uri));
    }

    @Implementation
    protected void markAllAsDisplayed(HistoryAPI.MarkAllDisplayedCallback callback, HistoryFilter filter) {
        markDisplayed(callback, e -> engine().matches(e, filter));
    }

    @Implementation
    protected void markAllAsDisplayedForUri(HistoryAPI.MarkAllDisplayedCallback callback, HistoryFilter filter, URI uri) {
        markDisplayed(callback, e -> engine().matches(e, filter) && e.uri.equals(uri));
    }

    @Implementation
    protected void loadChat(HistoryAPI.ChatLoadedCallback callback, URI uri, HistoryFilter filter, boolean reverse) {
        Engine engine = engine();
        loaded(callback, Engine.page(engine.entries(e -> e.uri.equals(uri) && engine.matches(e, filter)), filter, reverse));
    }

    @Implementation
    protected void loadConversation(HistoryAPI.ChatLoadedCallback callback, String conversationId, HistoryFilter filter, boolean reverse) {
        Engine engine = engine();
        loaded(callback, Engine.page(engine.entries(e -> isUri(e, conversationId) && engine.matches(e, filter)), filter, reverse));
    }

    @Implementation
    protected void loadCalls(HistoryAPI.ChatLoadedCallback callback, List<URI> uris, HistoryDefinitions.CallsFilter callsFilter, HistoryFilter filter) {
        Engine engine = engine();
        loaded(callback, Engine.page(engine.entries(e -> isCall(e) && (uris == null || uris.isEmpty() || uris.contains(e.uri))
                && missed(e, callsFilter) && engine.matches(e, filter)), filter, false));
    }

    @Implementation
    protected void loadCalls(HistoryAPI.ChatLoadedCallback callback, URI uri, HistoryDefinitions.CallsFilter callsFilter, HistoryFilter filter) {
        loadCalls(callback, Collections.singletonList(uri), callsFilter, filter);
    }

    /** Consecutive calls with one peer make a group; the group of the latest call comes first. */
    @Implementation
    protected void loadCallGroups(HistoryAPI.CallGroupCallback callback, HistoryDefinitions.CallsFilter callsFilter, HistoryFilter filter) {
        Engine engine = engine();
        List<HistoryEntryCallGroup> groups = new ArrayList<>();
        List<Engine.Entry> group = null;
        for (Engine.Entry e : engine.entries(e -> isCall(e) && missed(e, callsFilter) && engine.matches(e, filter))) {
            if (group != null && !e.uri.equals(group.get(0).uri)) {
                groups.add(0, toCallGroup(engine, group));
                group = null;
            }
            if (group == null) {
                group = new ArrayList<>();
            }
            group.add(e);
        }
        if (group != null) {
            groups.add(0, toCallGroup(engine, group));
        }
        List<HistoryEntryCallGroup> page = Engine.page(reversed(groups), filter, true);
        engine.post(() -> callback.onCallGroupHistoryLoaded(page));
    }

    /** A call group holds the ids of its calls and, as its chat list entry, the latest call (unread: its unseen calls). */
    private static HistoryEntryCallGroup toCallGroup(Engine engine, List<Engine.Entry> group) {
        List<HistoryID> ids = new ArrayList<>();
        int unread = 0;
        for (Engine.Entry e : group) {
            ids.add(e.id);
            if (Engine.unread(e)) {
                unread++;
            }
        }
        Engine.Entry last = group.get(group.size() - 1);
        return new HistoryEntryCallGroup(last.uri, ids, engine.toChatListEntry(last, unread));
    }

    @Implementation
    protected void loadChatFTS(HistoryAPI.FTSLoadedCallback callback, URI uri, HistoryFTSFilter filter) {
        // an empty URI (the chat list's search) searches every conversation
        search(callback, filter, e -> uri == null || !uri.isValid() || e.uri.equals(uri));
    }

    /** Messages whose text holds the search text (a word of it, unless a substring search). */
    private static void search(HistoryAPI.FTSLoadedCallback callback, HistoryFTSFilter filter, Predicate<Engine.Entry> test) {
        Engine engine = engine();
        ShadowHistoryFTSFilter f = Shadow.extract(filter);
        String text = f.text == null ? "" : f.text.toLowerCase(Locale.ROOT);
        List<Engine.Entry> found = engine.entries(e -> e instanceof Engine.Msg && test.test(e)
                && (f.types == 0 || (f.types & e.id.getEntryType()) != 0) && ((Engine.Msg) e).content != null
                && (f.subStr ? ((Engine.Msg) e).content.toLowerCase(Locale.ROOT).contains(text)
                : (" " + ((Engine.Msg) e).content.toLowerCase(Locale.ROOT) + " ").matches("(?s).*\\W" + java.util.regex.Pattern.quote(text) + "\\W.*")));
        List<Engine.Entry> page = reversed(found);
        page = page.subList((int) Math.min(f.offset, page.size()), f.count > 0 ? (int) Math.min(f.offset + f.count, page.size()) : page.size());
        List<HistoryEntry> entries = Engine.toHistoryEntries(page);
        List<FTSMatch> matches = new ArrayList<>();
        for (Engine.Entry e : page) {
            matches.add(new FTSMatch(e.id, ((Engine.Msg) e).content));
        }
        engine.post(() -> callback.onFTSHistoryLoaded(entries, matches));
    }

    @Implementation
    protected void loadFileTransfer(HistoryAPI.ChatLoadedCallback callback, URI uri, HistoryFilter filter, String imdnId) {
        Engine engine = engine();
        loaded(callback, Engine.page(engine.entries(e -> e.id.getEntryType() == Engine.TYPE_FILE_TRANSFER
                && (uri == null || e.uri.equals(uri)) && engine.matches(e, filter)
                && (imdnId == null || imdnId.isEmpty() || imdnId.equals(((FileTransferInfo) e.data).getNetworkId()))), filter, false));
    }

    @Implementation
    protected void loadFileTransferEnrichedEntry(HistoryAPI.FileTransferEnrichedEntryCallback callback, int fileTransferEntryID) {
        engine().post(() -> callback.onEnrichedEntryLoaded(null));
    }

    @Implementation
    protected void loadDeferredEntries(HistoryAPI.ChatLoadedCallback callback, HistoryFilter filter) {
        Engine engine = engine();
        loaded(callback, Engine.page(engine.entries(e -> deferred(e) && engine.matches(e, filter)), filter, false));
    }

    private static boolean deferred(Engine.Entry e) {
        return e.deferred != null && e instanceof Engine.Msg && ((Engine.Msg) e).state == com.dortatra.wcl.ChatMessage.State.STATE_PENDING;
    }

    @Implementation
    protected void loadEntries(HistoryAPI.ChatLoadedCallback callback, int type, List<Integer> ids) {
        loaded(callback, engine().entries(e -> e.id.getEntryType() == type && ids.contains(e.id.getEntryId())));
    }

    @Implementation
    protected void loadEntriesIds(HistoryAPI.ChatLoadedCallback callback, List<HistoryID> ids) {
        loaded(callback, engine().entries(e -> ids.contains(e.id)));
    }

    @Implementation
    protected void loadEntriesNetworkIds(HistoryAPI.ChatLoadedCallback callback, int entryType, List<String> networkIds) {
        loaded(callback, engine().entries(e -> (e.id.getEntryType() & entryType) != 0 && networkIds.contains(networkId(e))));
    }

    private static String networkId(Engine.Entry e) {
        if (e instanceof Engine.Msg) {
            return ((Engine.Msg) e).networkId;
        }
        return e.data instanceof FileTransferInfo ? ((FileTransferInfo) e.data).getNetworkId() : null;
    }

    @Implementation
    protected void loadRepliedEntry(HistoryAPI.ReplyMessageCallback callback, HistoryID replyHistoryID) {
        Engine engine = engine();
        Engine.Entry e = engine.find(replyHistoryID.getEntryType(), replyHistoryID.getEntryId());
        engine.post(() -> callback.onRepliedEntryLoaded(e == null ? null : Engine.toHistoryEntry(e), null));
    }

    @Implementation
    protected void loadRevokedEntries(HistoryAPI.RevokedEntriesCallback callback, String networkID) {
        engine().post(() -> callback.onRevokedEntriesLoaded(new ArrayList<>()));
    }

    @Implementation
    protected void loadUndeliveredEntries(HistoryAPI.UndeliveredEntriesLoadedCallback callback, URI uri, HistoryFilter filter) {
        Engine engine = engine();
        List<HistoryEntry> list = Engine.toHistoryEntries(engine.entries(e -> e.uri.equals(uri) && engine.matches(e, filter)
                && e instanceof Engine.Msg && !e.incoming && !deferred(e)
                && (((Engine.Msg) e).state == com.dortatra.wcl.ChatMessage.State.STATE_PENDING
                || ((Engine.Msg) e).state == com.dortatra.wcl.ChatMessage.State.STATE_FAILED)));
        engine.post(() -> callback.onUndeliveredMessagesLoaded(list));
    }

    @Implementation
    protected void loadDeferredEntriesForURI(HistoryAPI.HistoryIDsCallback callback, URI uri, HistoryFilter filter) {
        Engine engine = engine();
        List<HistoryID> ids = new ArrayList<>();
        for (Engine.Entry e : engine.entries(e -> deferred(e) && e.uri.equals(uri) && engine.matches(e, filter))) {
            ids.add(e.id);
        }
        engine.post(() -> callback.onHistoryIDs(ids));
    }

    @Implementation
    protected void loadChatEntriesLabel(HistoryAPI.ChatLoadedCallback callback, String label, HistoryFilter filter) {
        Engine engine = engine();
        loaded(callback, Engine.page(engine.entries(e -> e.labels.contains(label) && engine.matches(e, filter)), filter, false));
    }

    @Implementation
    protected void loadChatEntriesLabelFTS(HistoryAPI.FTSLoadedCallback callback, String label, HistoryFTSFilter filter) {
        search(callback, filter, e -> e.labels.contains(label));
    }

    /**
     * Writes the conversation into the text file (filePath) with the template: header, a line per message or
     * file, footer; then compresses it into the zip (fileName). The app's export hands them as X.txt and X.zip.
     */
    @Implementation
    protected void saveChat(HistoryAPI.HistorySavedCallback callback, URI uri, HistoryFilter filter, FileStorePath filePath,
                            FileStorePath fileName, ISaveHistoryTemplate template) {
        Engine engine = engine();
        boolean saved;
        File txt = new File(FileStore.fullpath(filePath));
        try (Writer out = new FileWriter(txt)) {
            out.write(template.getHeaderLine());
            for (Engine.Entry e : engine.entries(e -> e.uri.equals(uri) && engine.matches(e, filter))) {
                String text = e instanceof Engine.Msg ? ((Engine.Msg) e).content
                        : e.data instanceof FileTransferInfo ? template.getFileText((FileTransferInfo) e.data) : null;
                if (text != null) {
                    out.write(e.incoming ? template.getRecipientLine(e.time, text, e.gc ? ((Engine.Msg) e).from : e.uri)
                            : template.getMeLine(e.time, text));
                }
            }
            out.write(template.getFooterLine());
            out.close();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(FileStore.fullpath(fileName)))) {
                zip.putNextEntry(new ZipEntry(txt.getName()));
                Files.copy(txt.toPath(), zip);
            }
            saved = true;
        } catch (IOException | RuntimeException ex) {
            saved = false;
        }
        final boolean result = saved;
        engine.post(() -> callback.onHistorySaved(result));
    }

    @Implementation
    protected void countEntriesURI(HistoryAPI.EntriesURICountCallback callback, URI uri, int entryTypeMask) {
        Engine engine = engine();
        List<Pair<URI, Integer>> counts = new ArrayList<>();
        int total = 0;
        for (Map.Entry<URI, List<Engine.Entry>> c : engine.conversations(e -> (uri == null || e.uri.equals(uri))
                && (e.id.getEntryType() & entryTypeMask) != 0).entrySet()) {
            counts.add(Pair.create(c.getKey(), c.getValue().size()));
            total += c.getValue().size();
        }
        final int results = total;
        engine.post(() -> callback.onCount(results, counts));
    }

    @Implementation
    protected void countEntriesLabel(HistoryAPI.EntriesLabelCountCallback callback, String label, int entryTypeMask) {
        Engine engine = engine();
        List<Engine.Entry> list = engine.entries(e -> e.labels.contains(label) && (e.id.getEntryType() & entryTypeMask) != 0);
        int unread = engine.unreadCount(list::contains);
        engine.post(() -> callback.onEventEntriesLabelCount(list.size(), unread));
    }

    @Implementation
    protected void countEntriesLabel(HistoryAPI.EntriesLabelCountCallback callback, String label, HistoryFilter filter) {
        Engine engine = engine();
        List<Engine.Entry> list = engine.entries(e -> e.labels.contains(label) && engine.matches(e, filter));
        int unread = engine.unreadCount(list::contains);
        engine.post(() -> callback.onEventEntriesLabelCount(list.size(), unread));
    }

    @Implementation
    protected void loadChatListLabel(HistoryAPI.ChatListLoadedCallback callback, HistoryFilter filter, String label) {
        List<HistoryChatListEntry> list = chatList(filter, e -> e.labels.contains(label));
        engine().post(() -> callback.onChatListLoaded(list));
    }

    /** One entry per conversation, its latest, the conversation of the newest entry first. */
    @Implementation
    protected void loadChatList(HistoryAPI.ChatListLoadedCallback callback, HistoryFilter filter) {
        List<HistoryChatListEntry> list = chatList(filter, e -> true);
        engine().post(() -> callback.onChatListLoaded(list));
    }

    @Implementation
    protected void searchChatListByURIs(HistoryAPI.ChatListLoadedCallback callback, HistoryFilter filter, List<URI> uris, String token) {
        List<HistoryChatListEntry> list = chatList(filter, e -> uris.contains(e.uri));
        engine().post(() -> callback.onChatListLoaded(list));
    }

    /** The peers of the most entries in the valid period first. */
    @Implementation
    protected void searchMostUsedContacts(HistoryAPI.MostUsedContactsCallback callback, HistoryMostUsedContactsFilter filter) {
        Engine engine = engine();
        ShadowHistoryMostUsedContactsFilter f = Shadow.extract(filter);
        long since = f.validHours > 0 ? System.currentTimeMillis() - f.validHours * 3600000L : Long.MIN_VALUE;
        List<Map.Entry<URI, List<Engine.Entry>>> list = new ArrayList<>(engine.conversations(e -> !e.gc
                && e.time.getTime() >= since && (f.spamAllowed || !engine.junk.contains(e.uri))).entrySet());
        list.sort((a, b) -> b.getValue().size() - a.getValue().size());
        List<URI> contacts = new ArrayList<>();
        for (Map.Entry<URI, List<Engine.Entry>> c : list) {
            if (f.count <= 0 || contacts.size() < f.count) {
                contacts.add(c.getKey());
            }
        }
        engine.post(() -> callback.onContactsLoaded(contacts));
    }

    @Implementation
    protected void loadCallEntries(HistoryAPI.ChatLoadedCallback callback, List<Integer> idCallEntries) {
        loaded(callback, engine().entries(e -> isCall(e) && idCallEntries.contains(e.id.getEntryId())));
    }

    @Implementation
    protected void loadChatbotMessage(HistoryAPI.ChatLoadedCallback callback, HistoryID historyID) {
        loaded(callback, engine().entries(e -> e.id.equals(historyID)));
    }

    @Implementation
    protected void loadChatListEntry(HistoryAPI.ChatListEntryLoadedCallback callback, URI uri, HistoryFilter filter) {
        List<HistoryChatListEntry> list = chatList(filter, e -> e.uri.equals(uri));
        engine().post(() -> callback.onChatListEntryLoaded(list.isEmpty() ? null : list.get(0)));
    }

    @Implementation
    protected void getChatThreadsCount(HistoryAPI.ChatThreadsCountCallback callback, HistoryFilter filter) {
        Engine engine = engine();
        int count = engine.conversations(e -> engine.matches(e, filter)).size();
        engine.post(() -> callback.onFinished(count));
    }

    @Implementation
    protected void deleteConversations(HistoryAPI.DeleteHistoryCallback callback, List<URI> uris) {
        deleted(callback, e -> uris.contains(e.uri));
    }

    @Implementation
    protected void deleteFiltered(HistoryAPI.DeleteHistoryCallback callback, URI uri, HistoryFilter filter) {
        deleted(callback, e -> (uri == null || e.uri.equals(uri)) && engine().matches(e, filter));
    }

    @Implementation
    protected void deleteAllCalls(HistoryAPI.DeleteHistoryCallback callback, boolean missedCallsOnly, int callFilter) {
        deleted(callback, e -> isCall(e) && (!missedCallsOnly || ((Call) e.data).getMissed()));
    }

    @Implementation
    protected void deleteCalls(HistoryAPI.DeleteHistoryCallback callback, List<Integer> ids, int callFilter) {
        deleted(callback, e -> isCall(e) && ids.contains(e.id.getEntryId()));
    }

    @Implementation
    protected void deleteEntryIds(HistoryAPI.DeleteHistoryCallback callback, int type, List<Integer> ids) {
        deleted(callback, e -> e.id.getEntryType() == type && ids.contains(e.id.getEntryId()));
    }

    @Implementation
    protected void deleteEntriesIds(HistoryAPI.DeleteHistoryCallback callback, List<HistoryID> ids) {
        deleted(callback, e -> ids.contains(e.id));
    }

    @Implementation
    protected void deleteEntryId(HistoryAPI.DeleteHistoryCallback callback, HistoryID id) {
        deleted(callback, e -> e.id.equals(id));
    }

    @Implementation
    protected void deleteEntriesNetworkIds(HistoryAPI.DeleteHistoryCallback callback, List<String> networkIds) {
        deleted(callback, e -> networkIds.contains(networkId(e)));
    }

    @Implementation
    protected void setDraftMessage(URI uri, byte[] draftMessage, MediaType mediaType) {
        Engine engine = engine();
        synchronized (engine) {
            if (draftMessage == null || draftMessage.length == 0) {
                engine.drafts.remove(uri);
            } else {
                engine.drafts.put(uri, new Object[] {draftMessage, mediaType});
            }
        }
        engine.<HistoryAPI.EventDraftChangedCallback>fire("history.draftChanged", null,
                cb -> cb.onEventDraftChanged(uri, draftMessage, mediaType));
    }

    @Implementation
    protected void getDraftMessage(HistoryAPI.DraftMessageLoadedCallback callback, URI uri) {
        Engine engine = engine();
        Object[] draft;
        synchronized (engine) {
            draft = engine.drafts.get(uri);
        }
        engine.post(() -> callback.onDraftMessageLoaded(draft == null ? null : (byte[]) draft[0],
                draft == null ? null : (MediaType) draft[1]));
    }

    @Implementation
    protected void countDeferredEntries(HistoryAPI.DeferredEntriesCountCallback callback) {
        int count = engine().entries(ShadowHistoryAPI::deferred).size();
        engine().post(() -> callback.onCount(count));
    }

    @Implementation
    protected void addLabel(HistoryAPI.AddHistoryLabelCallback callback, String label) {
        Engine engine = engine();
        boolean added;
        synchronized (engine) {
            added = !engine.labels.contains(label) && engine.labels.add(label);
        }
        engine.post(() -> callback.onLabelAdded(added));
    }

    @Implementation
    protected void removeLabel(HistoryAPI.RemoveHistoryLabelCallback callback, String label) {
        Engine engine = engine();
        boolean removed;
        synchronized (engine) {
            removed = engine.labels.remove(label);
            for (Engine.Entry e : engine.history) {
                e.labels.remove(label);
            }
        }
        engine.post(() -> callback.onLabelRemoved(removed));
    }

    @Implementation
    protected void setLabelRelation(HistoryAPI.SetHistoryLabelRelationCallback callback, int historyType, URI uri, String label) {
        relate(callback, label, e -> e.uri.equals(uri) && (e.id.getEntryType() & historyType) != 0);
    }

    @Implementation
    protected void setLabelRelation(HistoryAPI.SetHistoryLabelRelationCallback callback, int historyType, List<HistoryID> idsList, String label) {
        relate(callback, label, e -> idsList.contains(e.id));
    }

    private static void relate(HistoryAPI.SetHistoryLabelRelationCallback callback, String label, Predicate<Engine.Entry> test) {
        Engine engine = engine();
        boolean known;
        synchronized (engine) {
            known = engine.labels.contains(label);
            if (known) {
                for (Engine.Entry e : engine.entries(test)) {
                    if (!e.labels.contains(label)) {
                        e.labels.add(label);
                    }
                }
            }
        }
        engine.post(() -> callback.onRelationUpdate(known));
    }

    @Implementation
    protected void loadLabels(HistoryAPI.HistoryLabelsLoadedCallback callback) {
        Engine engine = engine();
        List<String> labels;
        synchronized (engine) {
            labels = new ArrayList<>(engine.labels);
        }
        engine.post(() -> callback.onHistoryLabelsLoaded(labels));
    }

    @Implementation
    protected void getOutgoingCount(HistoryAPI.OutgoingCountCallback callback, HistoryFilter filter) {
        Engine engine = engine();
        int count = engine.entries(e -> !e.incoming && engine.matches(e, filter)).size();
        engine.post(() -> callback.onFinished(count));
    }

    /** The position of the entry among the entries of its conversation, counted from the newest. */
    @Implementation
    protected void retrieveOffsetEntry(HistoryAPI.EntryOffsetCallback callback, HistoryID entryId, HistoryFilter filter) {
        Engine engine = engine();
        Engine.Entry entry = engine.find(entryId.getEntryType(), entryId.getEntryId());
        List<Engine.Entry> list = entry == null ? new ArrayList<>()
                : reversed(engine.entries(e -> e.uri.equals(entry.uri) && engine.matches(e, filter)));
        int offset = list.indexOf(entry);
        engine.post(() -> callback.onEntryOffset(offset));
    }

    @Implementation
    protected void retrieveOffsetOldestUnreadEntry(HistoryAPI.EntryOffsetCallback callback, URI uri, HistoryFilter filter) {
        Engine engine = engine();
        List<Engine.Entry> list = reversed(engine.entries(e -> e.uri.equals(uri) && engine.matches(e, filter)));
        int offset = -1;
        for (int i = 0; i < list.size(); i++) {
            if (Engine.unread(list.get(i))) {
                offset = i;
            }
        }
        final int result = offset;
        engine.post(() -> callback.onEntryOffset(result));
    }

    /** No call makes anchors here. */
    @Implementation
    protected void loadCallAnchors(HistoryAPI.CallHistoryCallback callback, int callID) {
        engine().post(() -> callback.onCallHistory(null, null));
    }

    @Implementation
    protected EventSubscription subscribeEventUnreadCount(HistoryAPI.EventUnreadCountCallback callback) {
        return engine().subscription("history.unreadCount", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventUnreadEntriesCount(HistoryAPI.EventUnreadEntriesCountCallback callback) {
        return engine().subscription("history.unreadEntriesCount", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventURIUnreadCount(HistoryAPI.EventURIUnreadCountCallback callback) {
        return engine().subscription("history.uriUnreadCount", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeFilteredURIEventURIUnreadCount(HistoryAPI.EventURIUnreadCountCallback callback, URI uri) {
        return engine().subscription("history.uriUnreadCount", callback, uri);
    }

    @Implementation
    protected EventSubscription subscribeEventDraftChanged(HistoryAPI.EventDraftChangedCallback callback) {
        return engine().subscription("history.draftChanged", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventEntriesChanged(HistoryAPI.EventEntriesChangedCallback callback) {
        return engine().subscription("history.entriesChanged", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventReload(HistoryAPI.EventReloadCallback callback) {
        return engine().subscription("history.reload", callback, null);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        engine().unsubscribe(Engine.handle(subscription));
    }
}
