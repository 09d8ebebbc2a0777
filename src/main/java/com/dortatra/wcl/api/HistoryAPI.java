/*
 * Exposes the message, call and label history held by the native library to Java, almost entirely
 * through native methods. Most queries and changes return nothing and report their result later
 * through one of the nested single-method callback interfaces passed as the first argument, while
 * the unread counters return an int directly. The few Java bodies are convenience layers:
 * overloads that turn URI objects into strings with toString(1), that sum per-URI unread counts
 * over a list, or that fill in a default argument before calling the full native form. Change
 * events come through the subscribe methods, each returning an EventSubscription that the caller
 * must keep and later pass to unsubscribe.
 */
package com.dortatra.wcl.api;

import android.util.Pair;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FTSMatch;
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
import com.dortatra.wcl.ReplyMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

/**
 * The only Java state is the COMLibCore reference given to the constructor; every query and change
 * is resolved by native code.
 */
public class HistoryAPI {
    /*
     *
     * Types and definitions
     *
     */

    public interface ChatLoadedCallback
    {
        /**
         * Shared by every loader that yields a plain list of entries: chats, conversations, calls,
         * file transfers, deferred entries, entries by id or network id, call entries, chatbot
         * messages and label searches.
         */
        public void onChatLoaded(List<HistoryEntry> entries);
    }

    public interface FTSLoadedCallback
    {
        /**
         * Full-text search results come as the entries plus a separate list of matches; used by
         * loadChatFTS and loadChatEntriesLabelFTS.
         */
        public void onFTSHistoryLoaded(List<HistoryEntry> entries, List<FTSMatch> matches);
    }

    public interface HistorySavedCallback
    {
        public void onHistorySaved(boolean success);
    }

    public interface DeleteHistoryCallback
    {
        public void onDeleteHistory(boolean success);
    }

    public interface ChatListLoadedCallback
    {
        public void onChatListLoaded(List<HistoryChatListEntry> entries);
    }

    public interface CallHistoryCallback
    {
        /**
         * Result of loadCallAnchors, given as two entries with the first named as the incoming
         * one.
         */
        public void onCallHistory(HistoryEntry incomingEntry, HistoryEntry entry);
    }

    public interface ChatListEntryLoadedCallback
    {
        public void onChatListEntryLoaded(HistoryChatListEntry entry);
    }

    public interface HistoryIDsCallback
    {
        public void onHistoryIDs(List<HistoryID> entries);
    }

    public interface EntriesURICountCallback
    {
        /**
         * countEntriesURI reports a total plus a list of URI and count pairs built with
         * android.util.Pair.
         */
        public void onCount(int results, List<Pair<URI,Integer>> uriCounts);
    }

    public interface EntriesLabelCountCallback
    {
        /**
         * Every countEntriesLabel overload replies here with the total and an unread count.
         */
        public void onEventEntriesLabelCount(int results, int unreadCount);
    }

    public interface DeferredEntriesCountCallback
    {
        public void onCount(int results);
    }

    public interface OutgoingCountCallback
    {
        public void onFinished(int count);
    }

    public interface UndeliveredEntriesLoadedCallback
    {
        public void onUndeliveredMessagesLoaded(List<HistoryEntry> entries);
    }

    public interface ReplyMessageCallback
    {
        public void onRepliedEntryLoaded(HistoryEntry entry, ReplyMessage replyMessage);
    }

    public interface RevokedEntriesCallback
    {
        public void onRevokedEntriesLoaded(List<HistoryID> entries);
    }

    public interface HistoryLabelsLoadedCallback
    {
        public void onHistoryLabelsLoaded(List<String> labels);
    }

    public interface EntryOffsetCallback
    {
        public void onEntryOffset(int offset);
    }

    public interface MarkAllDisplayedCallback
    {
        public void onFinished(boolean success);
    }

    public interface CallGroupCallback
    {
        public void onCallGroupHistoryLoaded(List<HistoryEntryCallGroup> callGroups);
    }

    public interface FileTransferEnrichedEntryCallback
    {
        public void onEnrichedEntryLoaded(HistoryEntry enrichedEntry);
    }

    public interface ChatThreadsCountCallback
    {
        public void onFinished(int count);
    }

    public interface SetHistoryLabelRelationCallback
    {
        public void onRelationUpdate(boolean success);
    }

    public interface RemoveHistoryLabelCallback
    {
        public void onLabelRemoved(boolean success);
    }

    public interface AddHistoryLabelCallback
    {
        public void onLabelAdded(boolean success);
    }

    public interface DraftMessageLoadedCallback
    {
        /**
         * getDraftMessage returns the draft as raw bytes together with its media type, the same
         * pair that setDraftMessage takes.
         */
        public void onDraftMessageLoaded(byte[] draftMessage, MediaType mediaType);
    }

    public interface EventEntriesChangedCallback
    {
        /**
         * Added and changed entries arrive as full HistoryEntry objects, but removed ones only as
         * HistoryID values.
         */
        public void onEventEntriesChanged(List<HistoryEntry> added, List<HistoryEntry> changed, List<HistoryID> removed);
    }

    public interface MostUsedContactsCallback
    {
        public void onContactsLoaded(List<URI> contacts);
    }

    public interface EventUnreadCountCallback
    {
        public void onEventUnreadCount(int unreadcount);
    }

    public interface EventUnreadEntriesCountCallback
    {
        public void onEventUnreadEntriesCount(int unreadcount);
    }

    public interface EventURIUnreadCountCallback
    {
        public void onEventURIUnreadCount(URI uri, int unreadcount);
    }

    public interface EventDraftChangedCallback
    {
        public void onEventDraftChanged(URI uri, byte[] messageDraft, MediaType mediaType);
    }

    public interface EventReloadCallback
    {
        public void onReload();
    }

    /*
     *
     * Instance
     *
     */

    private COMLibCore m_core;

    /**
     * Only stores the core; no native call is made, so constructing an instance registers nothing.
     */
    public HistoryAPI(COMLibCore core){
        m_core = core;
    }

    /*
    *
    * JNI
    *
    */

    public native int getUnreadCount();

    public native int getEntryTypeUnreadCounter(int type);

    /**
     * Converts the URI with toString(1) and calls the native String overload; a null uri throws
     * NullPointerException before any native call.
     */
    public int getURIUnreadCount(URI uri)
    {
        return getURIUnreadCount(uri.toString(1));
    }

    /**
     * Same conversion as getURIUnreadCount(URI), with the entry type passed through unchanged.
     */
    public int getURIEntryTypeUnreadCount(URI uri, int type)
    {
        return getURIEntryTypeUnreadCount(uri.toString(1), type);
    }

    /**
     * Named getURIsUnreadCount rather than overloading getURIUnreadCount because a List<URI>
     * overload would have the same erasure as the List<String> one below and would not compile.
     * Makes one native call per URI and adds the results: for URIs A with 3 unread and B with 2 it
     * returns 5. An empty list returns 0 without touching native code, and a URI listed twice is
     * counted twice.
     */
    public int getURIsUnreadCount(List<URI> uris)
    {
        int unreadCount = 0;
        for(URI uri : uris)
        {
            unreadCount += getURIUnreadCount(uri.toString(1));
        }
        return unreadCount;
    }

    /**
     * Same summing as getURIsUnreadCount, with the entry type passed unchanged to every per-URI
     * call.
     */
    public int getURIsEntryTypeUnreadCount(List<URI> uris, int type)
    {
        int unreadCount = 0;

        for(URI uri : uris)
        {
            unreadCount += getURIEntryTypeUnreadCount(uri.toString(1),type);
        }
        return unreadCount;
    }

    /**
     * String form of the summing overload; the strings go to native code as given, with no
     * toString(1) conversion, so mixing the two forms gives the same count only if the strings
     * match what that conversion produces.
     */
    public int getURIUnreadCount(List<String> uris)
    {
        int unreadCount = 0;
        for(String uri : uris)
        {
            unreadCount += getURIUnreadCount(uri);
        }
        return unreadCount;
    }

    /**
     * Sums getURIEntryTypeUnreadCount over the strings; an empty list gives 0.
     */
    public int getURIEntryTypeUnreadCount(List<String> uris, int type)
    {
        int unreadCount = 0;

        for(String uri : uris)
        {
            unreadCount += getURIEntryTypeUnreadCount(uri,type);
        }
        return unreadCount;
    }

    public native int getUnreadEntriesCount();

    public native int getURIUnreadCount(String uri);

    public native int getURIEntryTypeUnreadCount(String uri,int type);

    public native int getThreadEntryTypeUnreadCount(int type);

    /**
     * Deprecated form taking a bare entry-type mask; the overload that takes a HistoryFilter uses
     * the same callback type.
     */
    @Deprecated
    public native void markAllAsDisplayed(MarkAllDisplayedCallback callback, int entryTypeMask);

    @Deprecated
    public native void markAllAsDisplayedForUri(MarkAllDisplayedCallback callback, int entryTypeMask, URI uri);

    public native void markAllAsDisplayed(MarkAllDisplayedCallback callback, HistoryFilter filter);

    public native void markAllAsDisplayedForUri(MarkAllDisplayedCallback callback, HistoryFilter filter, URI uri);

    /**
     * reverse is handed to native code unchanged; the three-argument overload below fixes it to
     * false.
     */
    public native void loadChat(ChatLoadedCallback callback, URI uri, HistoryFilter filter, boolean reverse);

    public native void loadConversation(ChatLoadedCallback callback, String conversationId, HistoryFilter filter, boolean reverse);

    public native void loadCalls(ChatLoadedCallback callback, List<URI> uris, HistoryDefinitions.CallsFilter callsFilter, HistoryFilter filter);

    public native void loadCallGroups(CallGroupCallback callback, HistoryDefinitions.CallsFilter callsFilter, HistoryFilter historyFilter);

    public native void loadCalls(ChatLoadedCallback callback, URI uri, HistoryDefinitions.CallsFilter callsFilter, HistoryFilter filter);

    /**
     * Defaults reverse to false, as the loadConversation overload after it also does.
     */
    public void loadChat(ChatLoadedCallback callback, URI uri, HistoryFilter filter){
        loadChat(callback, uri, filter, false);
    }

    public void loadConversation(ChatLoadedCallback callback, String conversationId, HistoryFilter filter){
        loadConversation(callback, conversationId, filter, false);
    }

    public native void loadChatFTS(FTSLoadedCallback callback, URI uri, HistoryFTSFilter filter);

    public native void loadFileTransfer(ChatLoadedCallback callback, URI uri, HistoryFilter filter, String imdnId);

    public native void loadFileTransferEnrichedEntry(FileTransferEnrichedEntryCallback callback, int fileTransferEntryID);

    public native void loadDeferredEntries(ChatLoadedCallback callback, HistoryFilter filter);

    public native void loadEntries(ChatLoadedCallback callback, int type, List<Integer> ids);

    public native void loadEntriesIds(ChatLoadedCallback callback, List<HistoryID> ids);

    public native void loadEntriesNetworkIds(ChatLoadedCallback callback, int entryType, List<String> networkIds);

    public native void loadRepliedEntry(ReplyMessageCallback callback, HistoryID replyHistoryID);

    public native void loadRevokedEntries(RevokedEntriesCallback callback, String networkID);

    public native void loadUndeliveredEntries(UndeliveredEntriesLoadedCallback callback, URI uri, HistoryFilter filter);

    public native void loadDeferredEntriesForURI(HistoryIDsCallback callback, URI uri, HistoryFilter filter);

    public native void loadChatEntriesLabel(ChatLoadedCallback callback, String label, HistoryFilter filter);

    public native void loadChatEntriesLabelFTS(FTSLoadedCallback callback, String label, HistoryFTSFilter filter);

    public native void saveChat(HistorySavedCallback callback, URI uri, HistoryFilter filter, FileStorePath filePath, FileStorePath fileName, ISaveHistoryTemplate template);

    public native void countEntriesURI(EntriesURICountCallback callback, URI uri, int entryTypeMask);

    @Deprecated
    public native void countEntriesLabel(EntriesLabelCountCallback callback, String label, int entryTypeMask);

    /**
     * Builds a new HistoryFilter on every call, with a fixed type mask and hidden entries set to
     * IGNORE, and hands it to the HistoryFilter overload, so no filter object is shared between
     * calls.
     */
    public void countEntriesLabel(EntriesLabelCountCallback callback, String label)
    {
        HistoryFilter filter = new HistoryFilter();
        // The mask is a fixed literal; changing it changes which entry types every caller of this
        // two-argument overload counts.
        filter.setTypes(2097151);
        // IGNORE is set explicitly here rather than left to whatever the filter's constructor
        // chooses.
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.IGNORE);
        countEntriesLabel(callback, label, filter);
    }

    public native void countEntriesLabel(EntriesLabelCountCallback callback, String label, HistoryFilter filter);

    public native void loadChatListLabel(ChatListLoadedCallback callback, HistoryFilter filter, String label);

    public native void loadChatList(ChatListLoadedCallback callback, HistoryFilter filter);

    public native void searchChatListByURIs(ChatListLoadedCallback callback, HistoryFilter filter, List<URI> uris, String token);

    public native void searchMostUsedContacts(MostUsedContactsCallback callback, HistoryMostUsedContactsFilter filter);

    public native void loadCallEntries(ChatLoadedCallback callback, List<Integer> idCallEntries);

    public native void loadChatbotMessage(ChatLoadedCallback callback, HistoryID historyID);

    public native void loadChatListEntry(ChatListEntryLoadedCallback callback, URI uri, HistoryFilter filter);

    public native void getChatThreadsCount(ChatThreadsCountCallback callback, HistoryFilter filter);

    public native void deleteConversations(DeleteHistoryCallback callback, List<URI> uris);

    public native void deleteFiltered(DeleteHistoryCallback callback, URI uri, HistoryFilter filter);

    public native void deleteAllCalls(DeleteHistoryCallback deleteHistoryCallback, boolean missedCallsOnly, int callFilter);

    public native void deleteCalls(DeleteHistoryCallback deleteHistoryCallback, List<Integer> ids, int callFilter);

    public native void deleteEntryIds(DeleteHistoryCallback deleteHistoryCallback, int type, List<Integer> ids);

    public native void deleteEntriesIds(DeleteHistoryCallback deleteHistoryCallback, List<HistoryID> ids);

    public native void deleteEntryId(DeleteHistoryCallback deleteHistoryCallback, HistoryID id);

    public native void deleteEntriesNetworkIds(DeleteHistoryCallback deleteHistoryCallback, List<String> networkIds);

    /**
     * Takes no callback and returns nothing, so the caller learns nothing of the outcome from this
     * call.
     */
    public native void setDraftMessage(URI uri, byte[] draftMessage, MediaType mediaType);

    public native void getDraftMessage(DraftMessageLoadedCallback callback, URI uri);

    public native void countDeferredEntries(DeferredEntriesCountCallback callback);

    public native void addLabel(AddHistoryLabelCallback callback, String label);

    public native void removeLabel(RemoveHistoryLabelCallback callback, String label);

    /**
     * Two overloads: this one relates a label to a whole URI, the next to a list of entry ids.
     */
    public native void setLabelRelation(SetHistoryLabelRelationCallback callback, int historyType, URI uri, String label);

    public native void setLabelRelation(SetHistoryLabelRelationCallback callback, int historyType, List<HistoryID> idsList, String label);

    public native void loadLabels(HistoryLabelsLoadedCallback callback);

    public native void getOutgoingCount(OutgoingCountCallback callback, HistoryFilter filter);

    public native void retrieveOffsetEntry(EntryOffsetCallback callback, HistoryID entryId, HistoryFilter filter);

    public native void retrieveOffsetOldestUnreadEntry(EntryOffsetCallback callback, URI uri, HistoryFilter filter);

    public native void loadCallAnchors(CallHistoryCallback callback, int callID);

    /*
     * Events Listeners
     */

    public native EventSubscription subscribeEventUnreadCount(EventUnreadCountCallback callback);

    public native EventSubscription subscribeEventUnreadEntriesCount(EventUnreadEntriesCountCallback callback);

    public native EventSubscription subscribeEventURIUnreadCount(EventURIUnreadCountCallback callback);

    /**
     * Same callback type as subscribeEventURIUnreadCount, but narrowed to the given URI.
     */
    public native EventSubscription subscribeFilteredURIEventURIUnreadCount(EventURIUnreadCountCallback callback, URI uri);

    public native EventSubscription subscribeEventDraftChanged(EventDraftChangedCallback callback);

    public native EventSubscription subscribeEventEntriesChanged(EventEntriesChangedCallback callback);

    public native EventSubscription subscribeEventReload(EventReloadCallback callback);

    /**
     * Takes the handle returned by any subscribe method here; the Java side keeps no record of
     * subscriptions, so a caller that drops the handle cannot unsubscribe.
     */
    public native void unsubscribe(EventSubscription subscription);
}
