/*
 * One class serves four owners: a calls log, a search controller, a file transfer controller and
 * an image preview. Each constructor stores its owner and an int action, and each callback casts
 * the owner back to its own type. So only the callback that matches the constructor used may be
 * invoked; any other throws ClassCastException. The action means something different for each
 * owner: an item passed to the calls-log runnable, the requested page size for search, a code
 * where 7 is special for file transfer, and the photo action for the preview.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.FTSMatch;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.report.ReportGenericData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoSaveManager;

public final class CallbackDispatcher3 implements HistoryAPI.DeleteHistoryCallback, HistoryAPI.FTSLoadedCallback,
        ConversationAPI.FileCallback, ImageLoadCallback {
    /**
     * Held as Object because four unrelated owner types share this field; each callback restores
     * the type with a cast.
     */
    public final Object owner;
    public final int action;

    public CallbackDispatcher3(CallsLogFragment callsLogFragment, int i) {
        this.owner = callsLogFragment;
        this.action = i;
    }

    @Override
    public void onDeleteHistory(boolean z) {
        CallsLogFragment callsLogFragment = (CallsLogFragment) this.owner;
        int i = this.action;
        int defaultValue = CallsLogFragment.DEFAULT_VALUE;
        UiLog.debug(callsLogFragment.logTag, "deleteSelectedCallEntries.deleteCalls", "delete result=" + z);
        // A failed delete is only logged; only success posts CallsLogRunnable with the action and
        // 0 to the UI thread.
        if (z) {
            callsLogFragment.runOnUiThread(new CallsLogRunnable(callsLogFragment, i, 0));
        }
    }

    public CallbackDispatcher3(SearchController searchController, int i) {
        this.owner = searchController;
        this.action = i;
    }

    @Override
    public void onFTSHistoryLoaded(List historyEntryList, List ftsMatchList) {
        SearchController searchController = (SearchController) this.owner;
        int i = this.action;
        Objects.requireNonNull(searchController);
        UiLog.debug("SearchController", "loadMoreFTSMatchResults.loadChatFTS", "list=" + historyEntryList.size() + " ftsMatchList=" + ftsMatchList.size());
        // The offset moves past this page, and more results are assumed only when the page came
        // back full. For example, with i = 20 and offset 40, 20 entries give offset 60 and
        // hasMoreResults true, while 13 entries give 53 and false.
        int offset = searchController.offset;
        searchController.offset = historyEntryList.size() + offset;
        searchController.hasMoreResults = historyEntryList.size() == i;
        // Entries are indexed by history id so each match finds its entry with one lookup; if two
        // entries share an id, the later one wins.
        Map hashMap = new HashMap(historyEntryList.size());
        Iterator it = historyEntryList.iterator();
        while (it.hasNext()) {
            HistoryEntry historyEntry = (HistoryEntry) it.next();
            hashMap.put(historyEntry.getHistoryId(), historyEntry);
        }
        Iterator matchIterator = ftsMatchList.iterator();
        while (matchIterator.hasNext()) {
            FTSMatch ftsMatch = (FTSMatch) matchIterator.next();
            HistoryEntry matchedEntry = (HistoryEntry) hashMap.get(ftsMatch.getHistoryId());
            // A match whose entry is not in this page is reported as an assertion and skipped, and
            // the other matches still run.
            if (matchedEntry == null) {
                UiLog.logAssertException(new IllegalArgumentException(StringBuilderUtils.builderOf("Entry should never be null! FTSMatch=")
                        .append(StringBuilderUtils.builderOf("FTSMatch [snippet=").append(ftsMatch.getSnippet()).append(", historyId=")
                        .append(ToStringUtils.describeHistoryId(ftsMatch.getHistoryId())).append("]").toString()).toString()));
            } else {
                ConversationId conversationId = UriConversationUtils.toConversationId(matchedEntry.getURI());
                // Matches are kept only for conversations the controller already tracks in
                // conversationIds.
                if (searchController.conversationIds.contains(conversationId)) {
                    PrioritizedChat prioritizedChat = (PrioritizedChat) searchController.conversationResults.get(conversationId);
                    // If the conversation's current result is this same entry, bit 1 is set on its
                    // flags instead of adding a second result.
                    if (prioritizedChat != null && prioritizedChat.entry.getHistoryId().equals(matchedEntry.getHistoryId())) {
                        prioritizedChat.flags |= 1;
                    } else if (prioritizedChat == null || ((matchedEntry instanceof HistoryEntryData) && (((HistoryEntryData) matchedEntry).getData() instanceof ChatMessage) && (((HistoryEntryData) matchedEntry).getData() instanceof GroupChatMessage))) {
                        PrioritizedChat newChat;
                        GroupChatInfoWrapper groupChatInfoWrapper = (GroupChatInfoWrapper) searchController.conversationInfo.get(UriConversationUtils.toConversationId(matchedEntry.getURI()));
                        // Group info for the conversation, when found, builds the list entry;
                        // without it an enriched entry is built with null in place of that info.
                        if (groupChatInfoWrapper != null) {
                            newChat = new PrioritizedChat(ChatListEntriesHelper.buildEntry(matchedEntry, groupChatInfoWrapper), 1, ftsMatch);
                        } else {
                            newChat = new PrioritizedChat(ChatListEntriesHelper.buildEnrichedEntry(null, matchedEntry), 1, ftsMatch);
                        }
                        searchController.pendingResults.add(newChat);
                    }
                }
            }
        }
        // Runs once, after every match in this batch has been handled, so pendingResults holds the
        // whole batch.
        searchController.processCurrentRequestAsync();
    }

    public CallbackDispatcher3(FileTransferController fileTransferController, int i) {
        this.owner = fileTransferController;
        this.action = i;
    }

    @Override
    public void onFile(FileTransferInfo fileTransferInfo) {
        FileTransferController fileTransferController = (FileTransferController) this.owner;
        // Action 7 only reports lack of space, and only if a listener is set. Every other action
        // hands the file to notifyFileTransfer.
        if (this.action == 7) {
            FileTransferEventListener listener = fileTransferController.listener;
            if (listener == null) {
                UiLog.debug(fileTransferController.logTag, "notifyIncomingFileTransferNotEnoughSpace", "Missing listener");
            } else {
                listener.onEventFileTransferRemoved(fileTransferInfo);
            }
        } else {
            fileTransferController.notifyFileTransfer(fileTransferInfo);
        }
    }

    public CallbackDispatcher3(ImagePreviewFragment imagePreviewFragment, int i) {
        this.owner = imagePreviewFragment;
        this.action = i;
    }

    @Override
    public boolean onResult(Bitmap bitmap) {
        ImagePreviewFragment imagePreviewFragment = (ImagePreviewFragment) this.owner;
        int i = this.action;
        int defaultValue = ImagePreviewFragment.DEFAULT_VALUE;
        // A null bitmap logs an error and posts SwitchRunnable2 to the UI thread; nothing is
        // saved.
        if (bitmap == null) {
            UiLog.error(imagePreviewFragment.logTag, "finishPreviewWithResult", "Invalid result bitmap!");
            imagePreviewFragment.runOnUiThread(new SwitchRunnable2(imagePreviewFragment));
        } else if (i == 1 || i == 3) {
            String filterName = imagePreviewFragment.getString(imagePreviewFragment.filterAdapter.getFilter(imagePreviewFragment.filterPosition).textResId);
            ReportGenericData reportData = AnalyticsEvents.createEvent("ux-share-camera-photo-edit-done");
            reportData.addPayload("filter-name", filterName);
            AnalyticsManager.getInstance().report(reportData);
            imagePreviewFragment.photoAction = i;
            String photoPath = imagePreviewFragment.capturedFileId;
            CameraPhotoSaveManager.INSTANCE.savePhoto(new ImageCacheEntry(photoPath, photoPath, bitmap));
        } else {
            UiLog.debug(imagePreviewFragment.logTag, "finishPreviewWithResult", "Unexpected SketchPhotoAction= " + i);
        }
        // Returns false on every path, whatever the outcome.
        return false;
    }
}
