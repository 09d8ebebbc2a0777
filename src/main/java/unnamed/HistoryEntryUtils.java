/*
 * Static helpers that read the typed payload behind a history entry and turn it into timestamps,
 * direction, delivery and displayed flags, preview text, icon resource IDs, file details and a
 * MIME-like text export. Nearly every method switches on the HistoryID entry type and on isGC(),
 * then casts getData() to the payload class that type carries. Chatbot entries (type 0x100, also
 * written 256) are resolved to their content entry by getChatbotContentEntry, and the same helper
 * is run again on it. When that content entry isn't attached, the lookup blocks on a
 * CountDownLatch while the history API loads it.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryContextData;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryEntryDraft;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Has no fields and only static methods, so it keeps no state between calls. Results depend only
 * on the entry passed in, the app context's resources, AttributeManager and the caches and APIs it
 * reaches.
 */
public final class HistoryEntryUtils {

    /**
     * Loads a chatbot message again by its own entry id so that the returned entry carries its
     * enriched entries. It starts loadEntries with a callback that holds the latch and the holder.
     * It then parks the calling thread until that callback counts the latch down, and returns
     * whatever the callback stored in holder.value.
     */
    @NonNull
    public static HistoryEntry loadChatbotMessageWithContent(@NonNull ChatbotMessage message) {
        // The list holds the chatbot message's own id, not the id of its content entry.
        // loadEntries gets the entry type separately, as the second argument.
        List ids = Collections.singletonList(message.getId());
        CameraIdHolder<Object> holder = new CameraIdHolder<>();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The literal 256 is the same value as the 0x100 chatbot case used in the switches below,
        // so the load is limited to chatbot entries. The last constructor argument (5) is passed
        // through unchanged.
        HistoryApiProvider.getHistoryApi().loadEntries(new HistoryLoadCallback3(countDownLatch, holder, 5), 256, ids);
        try {
            UiLog.trace("HistoryEntryUtils", "loadChatbotMessageWithContent", "Locking the execution");
            // There is no timeout. If the callback never counts the latch down, this thread waits
            // forever, so the method must not run on a thread the callback itself needs.
            countDownLatch.await();
        } catch (InterruptedException exception) {
            // An interrupt is logged, the interrupt flag is restored and the load fails with an
            // unchecked exception instead of returning an empty result.
            InterruptionLogger.logInterrupted(exception, StringBuilderFactory.create("Failed locking the execution: "), "HistoryEntryUtils", "loadChatbotMessageWithContent");
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while loading chatbot message", exception);
        }
        UiLog.trace("HistoryEntryUtils", "loadChatbotMessageWithContent", "Thread unlocked");
        // Reading holder.value after await() is enough to see the value the callback wrote before
        // its countDown(). CountDownLatch gives that ordering between the two threads.
        return (HistoryEntry) holder.value;
    }

    /**
     * Two steps: first a blocking reload of the chatbot message with its enriched entries, then a
     * search of those entries for the HistoryID that message.getContent() names. If no enriched
     * entry matches, findContentEntry throws IllegalArgumentException, so callers get either the
     * content entry or an exception, never null.
     */
    @NonNull
    public static HistoryEntry getChatbotMessageEntry(@NonNull ChatbotMessage message) {
        HistoryEntry completeEntry = HistoryEntryUtils.loadChatbotMessageWithContent(message);
        return HistoryEntryUtils.findContentEntry(message.getContent(), completeEntry.getEnrichedEntries());
    }

    @NonNull
    public static HistoryEntry findContentEntry(@NonNull HistoryID historyID, @NonNull List<HistoryEntry> list) {
        for (HistoryEntry entry : list) {
            if (entry.getHistoryId().equals(historyID)) {
                return entry;
            }
        }
        throw new IllegalArgumentException("getChatbotMessageContent. Content related entry not found");
    }

    /**
     * Group entries go to getGroupEntryDescription, all others to getEntryDescription. Either one
     * returns null for entry types it has no case for.
     */
    public static String getEntryPreview(HistoryEntry entry) {
        if (entry.isGC()) {
            return getGroupEntryDescription(entry);
        }
        return getEntryDescription(entry);
    }

    /**
     * Answers true for any incoming item, and for outgoing items the peer has received. For a
     * one-to-one item that means state or disposition DELIVERED or DISPLAYED. A group item also
     * counts when its partial delivery state is SOME or FULL. Example: an outgoing group message
     * whose own state is neither DELIVERED nor DISPLAYED but whose partial state is SOME returns
     * true. Types other than message, file transfer, chatbot and location return false.
     */
    public static boolean isEntryDeliveredOrIncoming(HistoryEntry entry) {
        switch (entry.getHistoryId().getEntryType()) {
            case 0x1:
                if (entry.isGC()) {
                    // Group messages are stored as GroupChatMessage, which carries the partial
                    // delivery state checked below. One-to-one messages only have the plain
                    // ChatMessage state.
                    GroupChatMessage message = (GroupChatMessage) ((HistoryEntryData) entry).getData();
                    if (message.getIncoming()) {
                        return true;
                    }
                    if ((message.getState() == ChatMessage.State.STATE_DELIVERED) || (message.getState() == ChatMessage.State.STATE_DISPLAYED) || (message.getDeliverPartialState() == GroupChatMessage.PartialState.SOME) || (message.getDeliverPartialState() == GroupChatMessage.PartialState.FULL)) {
                        return true;
                    }
                } else {
                    ChatMessage message2 = (ChatMessage) ((HistoryEntryData) entry).getData();
                    if (message2.getIncoming()) {
                        return true;
                    }
                    if ((message2.getState() == ChatMessage.State.STATE_DELIVERED) || (message2.getState() == ChatMessage.State.STATE_DISPLAYED)) {
                        return true;
                    }
                }
                break;
            case 0x2: {
                // File-transfer entries check incoming first, the same as messages do. The
                // group-only partial delivery states apply only when isGC() is true.
                FileTransferInfo info = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                if (info.isIncoming()) {
                    return true;
                }
                if (entry.isGC()) {
                    if ((info.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED) || (info.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED) || (info.getDeliverPartialState() == FileTransferInfo.PartialState.SOME) || (info.getDeliverPartialState() == FileTransferInfo.PartialState.FULL)) {
                        return true;
                    }
                } else if ((info.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED) || (info.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED)) {
                    return true;
                }
                break;
            }
            case 0x100:
                // A chatbot entry has no delivery state of its own here. The answer is taken from
                // its content entry, which may first need a blocking load.
                return HistoryEntryUtils.isEntryDeliveredOrIncoming(HistoryEntryUtils.getChatbotContentEntry(entry));
            case 0x4000: {
                // Location payloads are checked with the same FileTransferInfo disposition and
                // partial-state enums as file transfers, under the same group and one-to-one
                // rules.
                Location data = (Location) ((HistoryEntryData) entry).getData();
                if (data.isIncoming()) {
                    return true;
                }
                if (entry.isGC()) {
                    if ((data.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED) || (data.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED) || (data.getDeliverPartialState() == FileTransferInfo.PartialState.SOME) || (data.getDeliverPartialState() == FileTransferInfo.PartialState.FULL)) {
                        return true;
                    }
                } else if ((data.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED) || (data.getDispositionState() == FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED)) {
                    return true;
                }
                break;
            }
            default:
                break;
        }

        return false;
    }


    /**
     * Finds the entry that a chatbot message points to through getContent(). It prefers the
     * enriched entries already attached to the entry. If none are attached, it logs a warning and
     * falls back to getChatbotMessageEntry, which blocks the calling thread on a history load. In
     * both paths a missing match throws IllegalArgumentException.
     */
    @NonNull
    public static HistoryEntry getChatbotContentEntry(@NonNull HistoryEntry historyEntry) {
        ChatbotMessage message;
        // Chat-list entries keep their payload behind HistoryChatListEntryData and plain entries
        // behind HistoryEntryData. The cast has to match the container, or it fails with
        // ClassCastException.
        if (historyEntry instanceof HistoryChatListEntry) {
            message = (ChatbotMessage) ((HistoryChatListEntryData) historyEntry).getData();
        } else {
            message = (ChatbotMessage) ((HistoryEntryData) historyEntry).getData();
        }
        List<HistoryEntry> list = historyEntry.getEnrichedEntries();
        // The fallback makes this method usable on entries loaded without their enriched list. The
        // cost is a synchronous round-trip through the history API on the calling thread.
        if (CollectionUtils2.isEmptyCollection(list)) {
            UiLog.warn("HistoryEntryUtils", "getChatbotMessageContent", "Chatbot message needs to have a related entry");
            return getChatbotMessageEntry(message);
        }
        return findContentEntry(message.getContent(), list);
    }

    /**
     * Returns the time of the entry's last state or disposition change. Messages use
     * getStateTimestamp, file transfers and locations use getDispositionStateTimestamp, and
     * chatbot entries use their content entry's value. The listed types that carry no such state
     * get the epoch, Date(0). Any type not listed is reported through logAssertException and also
     * gets the epoch, so callers always receive a non-null Date.
     */
    @NonNull
    public static Date getStateTimestamp2(@NonNull HistoryEntry historyEntry) {
        switch (historyEntry.getHistoryId().getEntryType()) {
            case 0x1:
                if (historyEntry.isGC()) {
                    return ((GroupChatMessage) ((HistoryEntryData) historyEntry).getData()).getStateTimestamp();
                }
                return ((ChatMessage) ((HistoryEntryData) historyEntry).getData()).getStateTimestamp();
            case 0x2:
            // Type 0x800 is read as a FileTransferInfo as well, exactly like 0x2.
            case 0x800:
                return ((FileTransferInfo) ((HistoryEntryData) historyEntry).getData()).getDispositionStateTimestamp();
            case 0x100:
                return HistoryEntryUtils.getStateTimestamp2(HistoryEntryUtils.getChatbotContentEntry(historyEntry));
            case 0x4000:
                return ((Location) ((HistoryEntryData) historyEntry).getData()).getDispositionStateTimestamp();
            case 0x4:
            case 0x8:
            case 0x10:
            case 0x20:
            case 0x40:
            case 0x80:
            case 0x200:
            case 0x1000:
            case 0x8000:
            case 0x10000:
            case 0x20000:
            case 0x40000:
            case 0x80000:
            case 0x100000:
            case 0x1FFFFF:
                return new Date(0L);
            default:
                // The assertion is logged but not thrown, so an unknown type never breaks the
                // caller. It only shows up in the log.
                UiLog.logAssertException(new IllegalArgumentException(StringBuilderFactory.create("Invalid entry type: ").append(historyEntry.getHistoryId().getEntryType()).toString()));
                return new Date(0L);
        }
    }

    /**
     * Keeps only the numeric entry id of each HistoryID, in input order and with duplicates kept.
     * A null list gives an empty, modifiable list, never null. The entry type is dropped, so two
     * IDs of different types with the same number give the same Integer.
     */
    public static List<Integer> toEntryIds(List<HistoryID> ids) {
        ArrayList<Integer> entryIds = new ArrayList<>();
        if (ids == null) {
            return entryIds;
        }
        for (HistoryID id : ids) {
            entryIds.add(Integer.valueOf(id.getEntryId()));
        }
        return entryIds;
    }


    /**
     * Reads the item's own timestamp from the payload class that its entry type carries, and falls
     * back to the epoch for placeholders. For types without a timestamp the result is also the
     * epoch. The switch has no default, so an unlisted type falls out of it to the assertion log
     * below.
     */
    @EntryAccessor
    public static Date getEntryTimestamp(@NonNull HistoryEntry entry) {
        // A placeholder entry has no payload to read, so it is answered before any cast is
        // attempted.
        if (HistoryEntryUtils.isPlaceholderId(entry.getHistoryId())) {
            return new Date(0L);
        } else {
            switch (entry.getHistoryId().getEntryType()) {
                case 0x1:
                    if (entry.isGC()) {
                        return ((GroupChatMessage) ((HistoryEntryData) entry).getData()).getTimestamp();
                    }
                    return ((ChatMessage) ((HistoryEntryData) entry).getData()).getTimestamp();
                case 0x2:
                case 0x800:
                    return ((FileTransferInfo) ((HistoryEntryData) entry).getData()).getTimestamp();
                case 0x100:
                    // Chatbot entries use their content entry's timestamp. This may trigger the
                    // blocking load in getChatbotContentEntry.
                    return HistoryEntryUtils.getEntryTimestamp(HistoryEntryUtils.getChatbotContentEntry(entry));
                case 0x8:
                case 0x10:
                case 0x20:
                    return ((Call) ((HistoryEntryData) entry).getData()).getTimestamp();
                case 0x4000:
                    return ((Location) ((HistoryEntryData) entry).getData()).getTimestamp();
                case 0x1000:
                    return ((VideoShare) ((HistoryEntryData) entry).getData()).getTimestamp();
                case 0x10000:
                    // The payload is cast to EnrichedCallingCallComposerFT here. The icon and
                    // description helpers read the same type, 0x10000, as
                    // EnrichedCallingCallComposer.
                    return ((EnrichedCallingCallComposerFT) ((HistoryEntryData) entry).getData()).getTimestamp();
                case 0x20000:
                    return ((EnrichedCallingPostCallFT) ((HistoryEntryData) entry).getData()).getTimestamp();
                case 0x40000:
                case 0x80000:
                    return ((EnrichedCallingSharedModuleData) ((HistoryEntryData) entry).getData()).getTimestamp();
                case 0x4:
                case 0x40:
                case 0x80:
                case 0x200:
                case 0x8000:
                case 0x100000:
                case 0x1FFFFF:
                    return new Date(0L);
            }
            UiLog.logAssertException(new IllegalArgumentException(StringBuilderFactory.create("Invalid entry type: ").append(entry.getHistoryId().getEntryType()).toString()));
            return new Date(0L);
        }
    }

    /**
     * Mirrors getEntryTimestamp case for case, but reads getHistoryTimestamp from each payload.
     * The placeholder, epoch and unknown-type rules are the same. Changes to the type list usually
     * have to be made in both methods.
     */
    @EntryAccessor
    public static Date getEntryHistoryTimestamp(@NonNull HistoryEntry entry) {
        if (HistoryEntryUtils.isPlaceholderId(entry.getHistoryId())) {
            return new Date(0L);
        } else {
            switch (entry.getHistoryId().getEntryType()) {
                case 0x1:
                    if (entry.isGC()) {
                        return ((GroupChatMessage) ((HistoryEntryData) entry).getData()).getHistoryTimestamp();
                    }
                    return ((ChatMessage) ((HistoryEntryData) entry).getData()).getHistoryTimestamp();
                case 0x2:
                case 0x800:
                    return ((FileTransferInfo) ((HistoryEntryData) entry).getData()).getHistoryTimestamp();
                case 0x100:
                    return HistoryEntryUtils.getEntryHistoryTimestamp(HistoryEntryUtils.getChatbotContentEntry(entry));
                case 0x8:
                case 0x10:
                case 0x20:
                    return ((Call) ((HistoryEntryData) entry).getData()).getHistoryTimestamp();
                case 0x4000:
                    return ((Location) ((HistoryEntryData) entry).getData()).getHistoryTimestamp();
                case 0x1000:
                    return ((VideoShare) ((HistoryEntryData) entry).getData()).getHistoryTimestamp();
                case 0x10000:
                    return ((EnrichedCallingCallComposerFT) ((HistoryEntryData) entry).getData()).getHistoryTimestamp();
                case 0x20000:
                    return ((EnrichedCallingPostCallFT) ((HistoryEntryData) entry).getData()).getHistoryTimestamp();
                case 0x40000:
                case 0x80000:
                    return ((EnrichedCallingSharedModuleData) ((HistoryEntryData) entry).getData()).getHistoryTimestamp();
                case 0x4:
                case 0x40:
                case 0x80:
                case 0x200:
                case 0x8000:
                case 0x100000:
                case 0x1FFFFF:
                    return new Date(0L);
            }
            UiLog.logAssertException(new IllegalArgumentException(StringBuilderFactory.create("Invalid entry type: ").append(entry.getHistoryId().getEntryType()).toString()));
            return new Date(0L);
        }
    }

    /**
     * Comparator that orders entries newest first, because b is compared to a. Equal history
     * timestamps fall back to history position, but only when both positions are non-null. Then
     * the larger entry type comes first, then the larger entry id. Example: same timestamp and
     * null positions, a of type 0x1 and b of type 0x2, gives 2 - 1 = 1, so b is placed before a.
     */
    public static int compareEntriesByTime(@NonNull HistoryEntry a, @NonNull HistoryEntry b) {
        // This uses the entry's own getHistoryTimestamp(), not getEntryHistoryTimestamp.
        // Placeholder entries are not handled specially here.
        int timeResult = b.getHistoryTimestamp().compareTo(a.getHistoryTimestamp());
        if (timeResult != 0) {
            return timeResult;
        } else {
            if ((b.getHistoryPosition() != null) && (a.getHistoryPosition() != null)) {
                int positionResult = b.getHistoryPosition().compareTo(a.getHistoryPosition());
                if (positionResult != 0) {
                    return positionResult;
                }
            }
            // Plain int subtraction. It gives the right sign only as long as the difference fits
            // in an int. That holds for the entry-type values used in this class, and it is
            // assumed for entry ids.
            int typeCompare = b.getHistoryId().getEntryType() - a.getHistoryId().getEntryType();
            if (typeCompare != 0) {
                return typeCompare;
            } else {
                return b.getHistoryId().getEntryId() - a.getHistoryId().getEntryId();
            }
        }
    }

    /**
     * Picks one of two string resources by direction only. Coordinates and other location data
     * don't affect the text.
     */
    public static String describeLocation(Location location) {
        String result;
        if (location.isIncoming()) {
            if (WmcApplication.debugMode) ;
            result = COMLibApp.getContext().getString(2131887184);
        } else {
            if (WmcApplication.debugMode) ;
            result = COMLibApp.getContext().getString(2131887185);
        }
        return result;
    }

    /**
     * Maps true to the first string resource and false to the second. getFileTransferDescription
     * passes isIncoming() here for xMS videos and for MMS items without a usable subject.
     */
    public static String getDirectionLabel(boolean direction) {
        String result;
        if (direction) {
            if (WmcApplication.debugMode) ;
            result = COMLibApp.getContext().getString(2131887166);
        } else {
            if (WmcApplication.debugMode) ;
            result = COMLibApp.getContext().getString(2131887167);
        }
        return result;
    }

    /**
     * Chat-list version of the icon lookup. Group entries read their payload through
     * HistoryChatListEntryContextData and one-to-one entries through HistoryChatListEntryData. The
     * type sets differ: group handles 0x80 conference calls, and one-to-one handles 0x1000,
     * 0x10000 and 0x20000. Any other combination keeps the initial 0, meaning no icon.
     */
    public static int getChatListEntryIconResId(HistoryChatListEntry chatListEntry) {
        int iconResourceId = 0;
        if (chatListEntry.isGC()) {
            switch (chatListEntry.getHistoryId().getEntryType()) {
                case 0x1: {
                    // A GroupChatMessage can be held as a ChatMessage, which lets the group branch
                    // share getMessageContentIconResId with the one-to-one branch.
                    ChatMessage chatMessage = (GroupChatMessage) ((HistoryChatListEntryContextData) chatListEntry).getData();
                    // Bot messages get a fixed icon before the content check runs, so their text
                    // never reaches getMessageContentIconResId.
                    if (MediaTypes.isBotMessageType(chatMessage.getContenttype())) {
                        iconResourceId = AttributeManager.INSTANCE.getResourceId(2130969874);
                    } else {
                        iconResourceId = getMessageContentIconResId(chatMessage);
                    }
                    break;
                }
                case 0x2:
                case 0x800:
                    iconResourceId = getFileTransferIconResId((FileTransferInfo) ((HistoryChatListEntryContextData) chatListEntry).getData());
                    break;
                case 0x4000: {
                    iconResourceId = AttributeManager.INSTANCE.getResourceId(2130969835);
                    break;
                }
                case 0x8000: {
                    iconResourceId = AttributeManager.INSTANCE.getResourceId(2130969808);
                    break;
                }
                case 0x100: {
                    // Chatbot entries take the icon of their content entry, using the group or
                    // one-to-one entry helper that matches this branch.
                    iconResourceId = getGroupEntryIconResId(HistoryEntryUtils.getChatbotContentEntry(chatListEntry));
                    break;
                }
                case 0x8:
                case 0x10:
                case 0x20:
                    iconResourceId = getCallIconResId((Call) ((HistoryChatListEntryContextData) chatListEntry).getData());
                    break;
                case 0x80: {
                    iconResourceId = getConferenceCallIconResId((ConferenceCallInfo) ((HistoryChatListEntryContextData) chatListEntry).getData());
                    break;
                }
            }
        } else {
            switch (chatListEntry.getHistoryId().getEntryType()) {
                case 0x1: {
                    ChatMessage chatMessage = (ChatMessage) ((HistoryChatListEntryData) chatListEntry).getData();
                    if (MediaTypes.isBotMessageType(chatMessage.getContenttype())) {
                        iconResourceId = AttributeManager.INSTANCE.getResourceId(2130969874);
                    } else {
                        iconResourceId = getMessageContentIconResId(chatMessage);
                    }
                    break;
                }
                case 0x800:
                case 0x2:
                    iconResourceId = getFileTransferIconResId((FileTransferInfo) ((HistoryChatListEntryData) chatListEntry).getData());
                    break;
                case 0x4000: {
                    iconResourceId = AttributeManager.INSTANCE.getResourceId(2130969835);
                    break;
                }
                case 0x8000: {
                    iconResourceId = AttributeManager.INSTANCE.getResourceId(2130969808);
                    break;
                }
                case 0x1000: {
                    iconResourceId = getVideoShareIconResId((VideoShare) ((HistoryChatListEntryData) chatListEntry).getData());
                    break;
                }
                case 0x10000: {
                    iconResourceId = getCallComposerIconResId((EnrichedCallingCallComposer) ((HistoryChatListEntryData) chatListEntry).getData());
                    break;
                }
                case 0x20000: {
                    iconResourceId = getPostCallIconResId((EnrichedCallingPostCall) ((HistoryChatListEntryData) chatListEntry).getData());
                    break;
                }
                case 0x100: {
                    iconResourceId = getOneToOneEntryIconResId(HistoryEntryUtils.getChatbotContentEntry(chatListEntry));
                    break;
                }
                case 0x8:
                case 0x10:
                case 0x20:
                    iconResourceId = getCallIconResId((Call) ((HistoryChatListEntryData) chatListEntry).getData());
                    break;
            }
        }
        return iconResourceId;
    }

    /**
     * Returns an icon only when ChatUtils2.isNonEmptyValid accepts the message text. Otherwise it
     * returns 0, and callers show no icon.
     */
    public static int getMessageContentIconResId(@NonNull ChatMessage message) {
        String text = message.getContent();
        YouTubeHelper youTubeHelper = YouTubeHelper.INSTANCE;
        youTubeHelper.hasVideoLink(text);
        if (ChatUtils2.isNonEmptyValid(text)) {
            return AttributeManager.INSTANCE.getResourceId(2130969826);
        }
        return 0;
    }

    /**
     * Chooses a call icon by technology and SIM slot, and returns -1 (not 0) when no such icon
     * applies. A null call or a VoIP call gives -1. A circuit-switched call on a single-SIM device
     * uses the plain missed or normal pair. Every other case reads the slot from the peer URI: 0
     * and 1 have their own missed and normal pairs, and any other slot keeps -1.
     */
    public static int getTechCallIconResId(Call call) {
        int callIconResId = -1;
        if ((call == null) || (call.getTech() == Call.Tech.TECH_VOIP)) {
            return -1;
        }
        // A circuit-switched call on a multi-SIM device does not take this branch. It falls
        // through to the slot lookup.
        if ((call.getTech() == Call.Tech.TECH_CS) && (!PlatformService.getInstance().deviceController().getTelephonyManager().isMultiSIMDevice())) {
            if (call.getMissed()) {
                callIconResId = AttributeManager.INSTANCE.getResourceId(2130969779);
            } else {
                callIconResId = AttributeManager.INSTANCE.getResourceId(2130969789);
            }
        } else {
            int slot = SimCardUtils.extractSlotParameter(call.getPeer());
            if (slot == 0) {
                if (call.getMissed()) {
                    callIconResId = AttributeManager.INSTANCE.getResourceId(2130969780);
                } else {
                    callIconResId = AttributeManager.INSTANCE.getResourceId(2130969790);
                }
            } else {
                if (slot == 1) {
                    if (call.getMissed()) {
                        callIconResId = AttributeManager.INSTANCE.getResourceId(2130969781);
                    } else {
                        callIconResId = AttributeManager.INSTANCE.getResourceId(2130969791);
                    }
                }
            }
        }
        return callIconResId;
    }

    /**
     * Despite the name, nothing is cut. The text gets chatbot spans only when it is incoming and
     * its tech is valid, and in every other case the result is an empty string.
     */
    @NonNull
    public static CharSequence maybeTrimText(@NonNull CharSequence text, boolean incoming, int tech) {
        return (isIncomingWithTech(incoming, tech)) ? ChatUtils2.applyChatbotSpans(text) : "";
    }

    /**
     * Icon lookup for group entries held as HistoryEntryData. Types without a case, such as 0x1000
     * or 0x10000, return 0.
     */
    public static int getGroupEntryIconResId(HistoryEntry entry) {
        int resId = 0;
        switch (entry.getHistoryId().getEntryType()) {
            case 0x1: {
                ChatMessage chatMessage = (GroupChatMessage) ((HistoryEntryData) entry).getData();
                if (MediaTypes.isBotMessageType(chatMessage.getContenttype())) {
                    resId = AttributeManager.INSTANCE.getResourceId(2130969874);
                } else {
                    resId = getMessageContentIconResId(chatMessage);
                }
                break;
            }
            case 0x2:
            case 0x800:
                resId = getFileTransferIconResId((FileTransferInfo) ((HistoryEntryData) entry).getData());
                break;
            case 0x4000: {
                resId = AttributeManager.INSTANCE.getResourceId(2130969835);
                break;
            }
            case 0x8000: {
                resId = AttributeManager.INSTANCE.getResourceId(2130969808);
                break;
            }
            case 0x100: {
                // A chatbot entry recurses on its content entry. The content entry is of a
                // different type, so the recursion ends after one step unless that entry is a
                // chatbot entry too.
                resId = getGroupEntryIconResId(HistoryEntryUtils.getChatbotContentEntry(entry));
                break;
            }
            case 0x8:
            case 0x10:
            case 0x20:
                resId = getCallIconResId((Call) ((HistoryEntryData) entry).getData());
                break;
            case 0x80: {
                resId = getConferenceCallIconResId((ConferenceCallInfo) ((HistoryEntryData) entry).getData());
                break;
            }
        }
        return resId;
    }

    /**
     * Converts the file transfer to a message-type code through MessageTypeUtils, then maps that
     * code with getDeliveryStateIconResId.
     */
    public static int getFileTransferStatusIconResId(@NonNull FileTransferInfo info) {
        return getDeliveryStateIconResId(MessageTypeUtils.getMessageType(info));
    }

    /**
     * Returns the file path and MIME type for entries that carry a file, or null. Plain file
     * transfers (0x2) use the stored path as it is. Call-composer, post-call and shared map or
     * sketch entries resolve theirs through FileStore.fullpath. An empty path is logged and gives
     * null. Type 0x800 and all other unlisted types give null without logging.
     */
    @Nullable
    public static SimpleResourceObject getFileInformation(@NonNull HistoryEntry entry) {
        SimpleResourceObject simpleResourceObject = null;
        switch (entry.getHistoryId().getEntryType()) {
            case 0x2: {
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                String path = fileTransferInfo.getFilePath().getPath();
                if (TextUtils.isEmpty(path)) {
                    UiLog.error("HistoryEntryUtils", "getFileInformation", "Invalid path for File Transfer");
                    break;
                } else {
                    // The MIME string comes from the MediaType's own toString(2), whereas the
                    // shared-module case further down derives it from the path instead.
                    String mime = fileTransferInfo.getFileType().toString(2);
                    simpleResourceObject = new SimpleResourceObject(path, mime);
                    break;
                }
            }
            case 0x10000: {
                FileTransferInfo fileTransferInfo = ((EnrichedCallingCallComposerFT) ((HistoryEntryData) entry).getData()).getFileTransfer();
                String path = FileStore.fullpath(fileTransferInfo.getFilePath());
                String mime = fileTransferInfo.getFileType().toString(2);
                if (TextUtils.isEmpty(path)) {
                    UiLog.error("HistoryEntryUtils", "getFileInformation", "Invalid path for Call composer");
                    break;
                } else {
                    simpleResourceObject = new SimpleResourceObject(path, mime);
                    break;
                }
            }
            case 0x20000: {
                FileTransferInfo fileTransferInfo = ((EnrichedCallingPostCallFT) ((HistoryEntryData) entry).getData()).getFileTransfer();
                String path = FileStore.fullpath(fileTransferInfo.getFilePath());
                String mime = fileTransferInfo.getFileType().toString(2);
                if (TextUtils.isEmpty(path)) {
                    UiLog.error("HistoryEntryUtils", "getFileInformation", "Invalid path for Post call");
                    break;
                } else {
                    simpleResourceObject = new SimpleResourceObject(path, mime);
                    break;
                }
            }
            case 0x40000:
            case 0x80000: {
                EnrichedCallingSharedModuleData sharedData = (EnrichedCallingSharedModuleData) ((HistoryEntryData) entry).getData();
                String path = FileStore.fullpath(sharedData.getFinalSnapshotPath());
                if (TextUtils.isEmpty(path)) {
                    UiLog.error("HistoryEntryUtils", "getFileInformation", "Invalid path for Shared Map/Sketch");
                    break;
                } else {
                    // Shared map or sketch data has no stored file type, so the MIME type is
                    // guessed from the snapshot path.
                    String mime = MediaTypes.getMimeType(path);
                    simpleResourceObject = new SimpleResourceObject(path, mime);
                    break;
                }
            }
            case 0x100: {
                // Chatbot entries report the file of their content entry, so a chatbot file card
                // resolves to the attached transfer.
                return getFileInformation(getChatbotContentEntry(entry));
            }
        }
        return simpleResourceObject;
    }

    /**
     * Routes to the group or one-to-one entry icon lookup. Both return 0 for types they don't
     * handle.
     */
    public static int getEntryIconResId(HistoryEntry entry) {
        if (entry.isGC())
            return getGroupEntryIconResId(entry);
        else
            return getOneToOneEntryIconResId(entry);
    }

    /**
     * Maps a message-type code from MessageTypeUtils to a status icon. The codes 5 and 6 share one
     * icon, as do 9 and 10, while 16 and 17 each have their own. Every other code gives 0, which
     * callers treat as no status icon.
     */
    public static int getDeliveryStateIconResId(int messageType) {
        int resId = 0;
        switch (messageType) {
            case 5:
            case 6: {
                resId = AttributeManager.INSTANCE.getResourceId(2130969872);
                break;
            }
            case 9:
            case 10: {
                resId = AttributeManager.INSTANCE.getResourceId(2130969814);
                break;
            }
            case 16: {
                resId = AttributeManager.INSTANCE.getResourceId(2130969899);
                break;
            }
            case 17: {
                resId = AttributeManager.INSTANCE.getResourceId(2130969879);
                break;
            }
        }
        return resId;
    }


    /**
     * Both parts must be -1. An ID with only one part set to -1 is treated as a real entry.
     */
    public static boolean isPlaceholderId(@NonNull HistoryID id) {
        return ((id.getEntryId() == -1) && (id.getEntryType() == -1));
    }

    /**
     * Replaces the first enriched entry with the chatbot content entry carrying the given data.
     */
    public static void setEnrichedEntryData(@NonNull HistoryEntry historyEntry, @NonNull Object data) {
        // Resolving the content entry first means this throws, or blocks on the fallback load,
        // before the list is touched.
        HistoryEntry contentEntry = HistoryEntryUtils.getChatbotContentEntry(historyEntry);
        EnrichedHistoryEntry enrichedEntry = new EnrichedHistoryEntry<>(contentEntry, data);
        // The new entry always goes into index 0, whatever position the matched content entry had.
        // The list must be modifiable and hold at least one element, or set() throws.
        historyEntry.getEnrichedEntries().set(0, enrichedEntry);
    }

    /**
     * Turns one entry into a single MIME-like part using formatMimePart. The sender is to for
     * incoming items and from for outgoing ones. Messages and locations are sent as text/plain.
     * File transfers use their own type, and for xMS tech the body is the file content in Base64.
     * For other tech the body is metadata key 2. Chatbot entries export their content entry, and
     * all other types return null so that formatEntriesAsMime skips them.
     */
    @Nullable
    public static String formatEntryAsMime(HistoryEntry historyEntry, String from, String to, int messageNumber) {
        switch (historyEntry.getHistoryId().getEntryType()) {
            case 0x1: {
                // Only the ChatMessage cast is done here, with no group branch, so this path
                // expects one-to-one message payloads.
                ChatMessage message = (ChatMessage) ((HistoryEntryData) historyEntry).getData();
                return HistoryEntryUtils.formatMimePart(message.getContent(), message.getIncoming() ? to : from, "text/plain", messageNumber, historyEntry.getHistoryTimestamp());
            }
            case 0x2:
            case 0x800: {
                FileTransferInfo info = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
                if (info.isIncoming()) {
                    // Reassigning the parameter is what makes the incoming sender the peer for
                    // every branch of this case below.
                    from = to;
                }
                String contentType = info.getFileType().toString(2);
                if (TechUtils.isXmsTech(info.getTech())) {
                    File ftFile = new File(info.getFilePath().getPath());
                    FileStorePath.View storageView = ChatFileTransferUtils.storageView;
                    // The file is opened read-only through FileConnectionProvider rather than by a
                    // direct path read. A null descriptor leaves rawData null, and the part is
                    // emitted with a null body.
                    ParcelFileDescriptor descriptor = FileConnectionProvider.INSTANCE.openFileDescriptorForFile(ftFile, ParcelFileDescriptor.MODE_READ_ONLY);
                    byte[] rawData = null;
                    if (descriptor != null) {
                        // The buffer is sized from File.length(). The bytes themselves are read
                        // through the descriptor from FileConnectionProvider.
                        rawData = new byte[(int) ftFile.length()];
                        InputStream stream = new FileInputStream(descriptor.getFileDescriptor());
                        try {
                            stream.read(rawData);
                        } catch (IOException e) {
                            UiLog.warn("ChatFileTransferUtils", "convertFileToBytes",
                                    StringBuilderFactory.create("Failed get bytes from file: ").append(e.getMessage()).toString());
                            AppUtils.closeQuietly(stream);
                            AppUtils.closeQuietly(descriptor);
                            // On a read error both handles are closed and a part with a null body
                            // is still returned, so one bad file doesn't drop the entry from the
                            // export.
                            return HistoryEntryUtils.formatMimePart(null, from, contentType, messageNumber, historyEntry.getHistoryTimestamp());
                        }
                        AppUtils.closeQuietly(stream);
                        AppUtils.closeQuietly(descriptor);
                    } else {
                        UiLog.warn("ChatFileTransferUtils", "convertFileToBytes",
                                StringBuilderFactory.create("Failed retrieve file descriptor. path=").append(ftFile.getAbsolutePath()).toString());
                    }
                    String base64Format = null;
                    // An empty file gives a null body, the same as a missing one. Base64 flag 2 is
                    // Base64.NO_WRAP, which keeps the encoded body on a single line.
                    if ((rawData != null) && (rawData.length != 0)) {
                        base64Format = Base64.encodeToString(rawData, 2);
                    }
                    return HistoryEntryUtils.formatMimePart(base64Format, from, contentType, messageNumber, historyEntry.getHistoryTimestamp());
                }
                FileStorePath.View storageView = ChatFileTransferUtils.storageView;
                HashMap<Integer, String> metaData = info.getMetaData();
                // Metadata key 2 is read only when the map exists. Otherwise the body is null and
                // shows as the text null in the formatted part.
                String body = metaData != null ? metaData.get(Integer.valueOf(2)) : null;
                return HistoryEntryUtils.formatMimePart(body, from, contentType, messageNumber, historyEntry.getHistoryTimestamp());
            }
            case 0x4000: {
                Location contentLocation = (Location) ((HistoryEntryData) historyEntry).getData();
                // Example: latitude 1.3 and longitude 103.8 give the body "(1.3,103.8)", using
                // Java's default double-to-string form.
                String body = StringBuilderFactory.create("(").append(contentLocation.getLatitude()).append(",").append(contentLocation.getLongitude()).append(")").toString();
                return HistoryEntryUtils.formatMimePart(body, contentLocation.isIncoming() ? to : from, "text/plain", messageNumber, historyEntry.getHistoryTimestamp());
            }
            case 0x100:
                return HistoryEntryUtils.formatEntryAsMime(HistoryEntryUtils.getChatbotContentEntry(historyEntry), from, to, messageNumber);
        }
        return null;
    }

    /**
     * Builds one part: an opening delimiter carrying messageNumber, then Sender, Content-Type and
     * DateTime header lines, the body, and a closing delimiter ending in two dashes, followed by a
     * trailing newline. The date pattern includes milliseconds and a numeric zone offset such as
     * +0800. Example: number 3 gives "-----=_Message_3" at the top and "-----=_Message_3--" at the
     * bottom. A null body or sender is printed as "null" by String.format.
     */
    @NonNull
    public static String formatMimePart(String body, String from, String contentType, int messageNumber, Date messageDate) {
        // Both the date formatter and String.format take the locale from LocaleManager. A new
        // SimpleDateFormat is made per call, and none is kept between calls.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
        String formattedEntry = String.format(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale(),
                "-----=_Message_%1$d\nSender: %2$s\nContent-Type: %3$s\nDateTime: %4$s\n%5$s\n-----=_Message_%1$d--",
                Integer.valueOf(messageNumber), from, contentType, dateFormat.format(messageDate), body);
        return formattedEntry + "\n";
    }

    /**
     * Checks a service-type marker in the payload: the FileTransferInfo broadcast service type for
     * 0x2, code 18 for messages and code 1 for locations. The payload is read through
     * HistoryChatListEntryData when the entry is one, and otherwise through HistoryEntryData.
     * Other types, including 0x800, return false.
     */
    public static boolean isBroadcastEntry(HistoryEntry entry) {
        boolean isBroadcast = false;
        switch (entry.getHistoryId().getEntryType()) {
            case 0x2: {
                if (entry instanceof HistoryChatListEntryData) {
                    isBroadcast = (((FileTransferInfo) ((HistoryChatListEntryData) entry).getData()).getServiceType() == FileTransferInfo.ServiceType.FT_SERVICETYPE_BROADCAST);
                } else {
                    isBroadcast = (((FileTransferInfo) ((HistoryEntryData) entry).getData()).getServiceType() == FileTransferInfo.ServiceType.FT_SERVICETYPE_BROADCAST);
                }
                break;
            }
            case 0x1: {
                if (entry instanceof HistoryChatListEntryData) {
                    isBroadcast = (((ChatMessage) ((HistoryChatListEntryData) entry).getData()).getServiceType() == 18);
                } else {
                    isBroadcast = (((ChatMessage) ((HistoryEntryData) entry).getData()).getServiceType() == 18);
                }
                break;
            }
            case 0x4000: {
                if (entry instanceof HistoryChatListEntryData) {
                    isBroadcast = (((Location) ((HistoryChatListEntryData) entry).getData()).getLocationServiceType() == 1);
                } else {
                    isBroadcast = (((Location) ((HistoryEntryData) entry).getData()).getLocationServiceType() == 1);
                }
            }
        }
        return isBroadcast;
    }

    /**
     * Only group entries look inside the payload for the actual sender, because one group
     * conversation has many senders. Any other group type, and every one-to-one entry, returns the
     * entry's own URI.
     */
    @Nullable
    public static URI getSenderUri(@NonNull HistoryEntry historyEntry) {
        if (historyEntry.isGC()) {
            int entryType = historyEntry.getHistoryId().getEntryType();
            if (entryType == 0x1) {
                return ((GroupChatMessage) ((HistoryEntryData) historyEntry).getData()).getFrom();
            }
            if ((entryType == 0x2) || (entryType == 0x800) || (entryType == 0x4000)) {
                return ((FileTransferInfo) ((HistoryEntryData) historyEntry).getData()).getFrom();
            }
            return historyEntry.getURI();
        }
        return historyEntry.getURI();
    }

    /**
     * Decides from the payload's tech whether the entry counts as enabled. Messages use
     * TechUtils.isValidTech, file transfers and locations use isXmsTech, and chatbot entries use
     * their content entry's answer. Placeholders and the listed non-messaging types are false. An
     * unknown type is logged as an assertion and is also false.
     */
    public static boolean isTechEnabled(@NonNull HistoryEntry historyEntry) {
        if (HistoryEntryUtils.isPlaceholderId(historyEntry.getHistoryId())) {
            return false;
        }
        switch (historyEntry.getHistoryId().getEntryType()) {
            case 0x1:
                if (historyEntry.isGC()) {
                    return TechUtils.isValidTech(((GroupChatMessage) ((HistoryEntryData) historyEntry).getData()).getTech());
                }
                return TechUtils.isValidTech(((ChatMessage) ((HistoryEntryData) historyEntry).getData()).getTech());
            case 0x2:
            case 0x800:
                return TechUtils.isXmsTech(((FileTransferInfo) ((HistoryEntryData) historyEntry).getData()).getTech());
            case 0x4000:
                return TechUtils.isXmsTech(((Location) ((HistoryEntryData) historyEntry).getData()).getTech());
            case 0x100: {
                HistoryEntry chatbotEntry = HistoryEntryUtils.getChatbotContentEntry(historyEntry);
                return HistoryEntryUtils.isTechEnabled(chatbotEntry);
            }
            case 0x4:
            case 0x8:
            case 0x10:
            case 0x20:
            case 0x40:
            case 0x80:
            case 0x200:
            case 0x1000:
            case 0x8000:
            case 0x10000:
            case 0x20000:
            case 0x40000:
            case 0x80000:
            case 0x100000:
            case 0x1FFFFF:
                return false;
            default:
                UiLog.logAssertException(new IllegalArgumentException(StringBuilderFactory.create("Invalid entry type: ").append(historyEntry.getHistoryId().getEntryType()).toString()));
                return false;
        }
    }

    /**
     * Joins the MIME parts of all entries in list order, with the list index as the message
     * number. Entries that format to null or empty are skipped, but they still use up their index.
     * Example: [message, call, message] gives parts 0 and 2 only, because a call (0x8) formats to
     * null. The peer argument becomes the to argument of formatEntryAsMime.
     */
    @NonNull
    public static String formatEntriesAsMime(List<HistoryEntry> entries, String from, String peer) {
        StringBuilder historyBuilder = new StringBuilder();
        for (int i = 0; i < entries.size(); i++) {
            HistoryEntry entry = entries.get(i);
            String entryData = formatEntryAsMime(entry, from, peer, i);
            if (!TextUtils.isEmpty(entryData)) {
                historyBuilder.append(entryData);
            }
        }
        return historyBuilder.toString();
    }

    /**
     * Blocking load of a chatbot entry. Given a chatbot ID (256), it loads that entry by its id.
     * Given any other ID, it asks loadChatbotMessage for the chatbot message that holds it. In
     * either case the thread waits on the latch for the callback to fill the holder.
     */
    @Nullable
    public static HistoryEntry loadChatbotEntry(@NonNull HistoryID id) {
        CameraIdHolder<Object> holder = new CameraIdHolder<>();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        if (id.getEntryType() == 256) {
            HistoryApiProvider.getHistoryApi().loadEntries(new HistoryLoadCallback3(countDownLatch, holder, 3), 256, Collections.singletonList(id.getEntryId()));
        } else {
            HistoryApiProvider.getHistoryApi().loadChatbotMessage(new HistoryLoadCallback3(countDownLatch, holder, 4), id);
        }
        try {
            UiLog.trace("HistoryEntryUtils", "loadChatbotEntryFromContentId", "Locking the execution");
            // Unlike loadChatbotMessageWithContent, an interrupt here is only logged. Execution
            // goes on and returns whatever the holder has, possibly null, which is why the result
            // is @Nullable.
            countDownLatch.await();
        } catch (InterruptedException exception) {
            InterruptionLogger.logInterrupted(exception, StringBuilderFactory.create("Failed locking the execution: "), "HistoryEntryUtils", "loadChatbotEntryFromContentId");
        }
        UiLog.trace("HistoryEntryUtils", "loadChatbotEntryFromContentId", "Thread unlocked");
        return (HistoryEntry) holder.value;
    }

    /**
     * Makes a fresh (-1, -1) ID each time, which is the only form that isPlaceholderId accepts.
     */
    @NonNull
    public static HistoryID getPlaceholderId() {
        return new HistoryID(-1, -1);
    }

    /**
     * Placeholder entry with null data. The accessors that check isPlaceholderId return epoch or
     * false for it without touching the data. Helpers that switch only on type find no case for
     * -1, and getStateTimestamp2 sends it to its logged default branch.
     */
    @NonNull
    public static HistoryEntry createEmptyEntry() {
        return new HistoryEntryData<>(null, HistoryEntryUtils.getPlaceholderId(), false, "", null);
    }

    /**
     * Uses the UI message's processed text when the entry is a UIHistoryEntryMessage and that text
     * is non-empty. Otherwise it uses the raw message content. The entry's type isn't checked, so
     * the caller must supply the matching message.
     */
    @NonNull
    public static CharSequence getDisplayContent(@NonNull HistoryEntry entry, @NonNull ChatMessage message) {
        if (entry instanceof UIHistoryEntryMessage) {
            CharSequence text = ((UIHistoryEntryMessage<?>) entry).getUiChatMessage().getProcessedText();
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return message.getContent();
    }


    /**
     * Chat-list preview text, split like getChatListEntryIconResId. Group entries read through
     * HistoryChatListEntryContextData, and they also cover conference calls and drafts. One-to-one
     * entries read through HistoryChatListEntryData and cover video share, call composer and
     * post-call. Unlisted types, and group drafts with empty text, leave the result null.
     */
    public static String getChatListEntryPreview(HistoryChatListEntry chatlistEntry) {
        String description = null;
        if (chatlistEntry.isGC()) {
            int entryType = chatlistEntry.getHistoryId().getEntryType();
            if (entryType == 0x1) {
                description = getMessageDescription((GroupChatMessage) ((HistoryChatListEntryContextData) chatlistEntry).getData());
            } else if ((entryType == 0x2) || (entryType == 0x800)) {
                description = getFileTransferDescription((FileTransferInfo) ((HistoryChatListEntryContextData) chatlistEntry).getData());
            } else if ((entryType == 0x8) || (entryType == 0x10) || (entryType == 0x20)) {
                description = getCallDescription((Call) ((HistoryChatListEntryContextData) chatlistEntry).getData());
            } else if (entryType == 256) {
                // The chatbot content entry is described with the entry-level helper that matches
                // the branch, group here and one-to-one further down.
                description = getGroupEntryDescription(HistoryEntryUtils.getChatbotContentEntry(chatlistEntry));
            } else if (entryType == 0x4000) {
                description = describeLocation((Location) ((HistoryChatListEntryContextData) chatlistEntry).getData());
            } else if (entryType == 0x80) {
                description = getConferenceCallDescription((ConferenceCallInfo) ((HistoryChatListEntryContextData) chatlistEntry).getData());
            } else if (entryType == 0x8000) {
                if (!TextUtils.isEmpty(chatlistEntry.getDraftMessage())) {
                    // The draft's text and media type come from the chat-list entry itself, not
                    // from getData(). The draft is described only when its text is non-empty.
                    description = DraftUtils.getDraftMessage(chatlistEntry.getDraftMediaType(), chatlistEntry.getDraftMessage());
                }
            }
        } else {
            int entryType = chatlistEntry.getHistoryId().getEntryType();
            if (entryType == 0x1) {
                description = getMessageDescription((ChatMessage) ((HistoryChatListEntryData) chatlistEntry).getData());
            } else if ((entryType == 0x2) || (entryType == 0x800)) {
                description = getFileTransferDescription((FileTransferInfo) ((HistoryChatListEntryData) chatlistEntry).getData());
            } else if ((entryType == 0x8) || (entryType == 0x10) || (entryType == 0x20)) {
                description = getCallDescription((Call) ((HistoryChatListEntryData) chatlistEntry).getData());
            } else if (entryType == 0x4000) {
                description = describeLocation((Location) ((HistoryChatListEntryData) chatlistEntry).getData());
            } else if (entryType == 0x1000) {
                description = describeVideoShare((VideoShare) ((HistoryChatListEntryData) chatlistEntry).getData());
            } else if (entryType == 0x10000) {
                description = describeCallComposer((EnrichedCallingCallComposer) ((HistoryChatListEntryData) chatlistEntry).getData());
            } else if (entryType == 0x20000) {
                description = describePostCall((EnrichedCallingPostCall) ((HistoryChatListEntryData) chatlistEntry).getData());
            } else if (entryType == 256) {
                description = getEntryDescription(HistoryEntryUtils.getChatbotContentEntry(chatlistEntry));
            }
        }
        return description;
    }

    /**
     * Both conditions must hold. An incoming item with invalid tech, or any outgoing item, gives
     * false.
     */
    public static boolean isIncomingWithTech(boolean incoming, int tech) {
        return incoming && TechUtils.isValidTech(tech);
    }

    /**
     * Group preview text from HistoryEntryData payloads. Drafts (0x8000) return their raw content,
     * and chatbot entries describe their content entry. Any unlisted type returns null.
     */
    public static String getGroupEntryDescription(HistoryEntry entry) {
        String result = null;
        switch (entry.getHistoryId().getEntryType()) {
            case 0x1: {
                GroupChatMessage message = (GroupChatMessage) ((HistoryEntryData) entry).getData();
                result = getMessageDescription(message);
                break;
            }
            case 0x2:
            case 0x800: {
                FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                result = getFileTransferDescription(fileTransferInfo);
                break;
            }
            case 0x8:
            case 0x10:
            case 0x20: {
                Call call = (Call) ((HistoryEntryData) entry).getData();
                result = getCallDescription(call);
                break;
            }
            case 0x80: {
                ConferenceCallInfo data = (ConferenceCallInfo) ((HistoryEntryData) entry).getData();
                result = getConferenceCallDescription(data);
                break;
            }
            case 0x100: {
                result = getGroupEntryDescription(getChatbotContentEntry(entry));
                break;
            }
            case 0x4000: {
                result = describeLocation((Location) ((HistoryEntryData) entry).getData());
                break;
            }
            case 0x8000: {
                HistoryEntryDraft entryDraft = (HistoryEntryDraft) ((HistoryEntryData) entry).getData();
                result = entryDraft.getContent();
                break;
            }
        }
        return result;
    }


    /**
     * The content type is checked in a fixed order: bot message, then bot suggestion, then shared
     * client data, and only then plain text. For a bot message the content is used to look up a
     * chatbot display name, and for a suggestion to get the outgoing message text. Shared client
     * data shows a fixed string, and any other content is returned unchanged.
     */
    public static String getMessageDescription(@NonNull ChatMessage message) {
        String content = message.getContent();
        String result = null;
        if (MediaTypes.isBotMessageType(message.getContenttype()))
            result = ChatbotUtils.getChatbotDisplayName(content);
        else if (MediaTypes.isBotSuggestionType(message.getContenttype()))
            result = ChatbotFactory.getOutgoingMessage(content);
        else if (MediaTypes.isBotSharedClientDataType(message.getContenttype()))
            result = WmcApplication.instance.getString(2131886323);
        else result = content;
        return result;
    }


    /**
     * Missed is checked first, so a missed call gets the missed icon whatever its disconnect
     * reason. Next comes picked up somewhere else. An outgoing call that wasn't declined elsewhere
     * gets the third icon. Every remaining case falls to the last icon, including incoming calls
     * and an outgoing call declined somewhere else.
     */
    public static int getCallIconResId(Call call) {
        if (call.getMissed()) {
            return AttributeManager.INSTANCE.getResourceId(2130969778);
        } else if (call.getStateDisconnectedReason() == Call.DisconnectedStateReason.REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE) {
            return AttributeManager.INSTANCE.getResourceId(2130969788);
        } else if (call.getStateDisconnectedReason() != Call.DisconnectedStateReason.REASON_CANCELED_DECLINED_SOMEWHERE_ELSE && !call.getIncoming()) {
            return AttributeManager.INSTANCE.getResourceId(2130969787);
        }
        return AttributeManager.INSTANCE.getResourceId(2130969775);
    }


    /**
     * Uses the same two icon attributes as the incoming and outgoing outcomes of getCallIconResId.
     * Missed state and disconnect reason aren't considered.
     */
    public static int getConferenceCallIconResId(ConferenceCallInfo info) {
        int result;
        if (info.getIncoming()) {
            result = AttributeManager.INSTANCE.getResourceId(2130969775);
        } else {
            result = AttributeManager.INSTANCE.getResourceId(2130969787);
        }
        return result;
    }


    /**
     * Both branches read the bot URI the same way whenever the type is 256, so isGC() doesn't
     * change the result. Any other type gives null.
     */
    @Nullable
    public static URI getEntryBotUri(@NonNull HistoryEntry historyEntry) {
        if (historyEntry.isGC()) {
            if (historyEntry.getHistoryId().getEntryType() == 256) {
                return ((ChatbotMessage) ((HistoryEntryData) historyEntry).getData()).getBotUri();
            }
        } else if (historyEntry.getHistoryId().getEntryType() == 256) {
            return ((ChatbotMessage) ((HistoryEntryData) historyEntry).getData()).getBotUri();
        }
        return null;
    }

    /**
     * True only for a chatbot chat-list entry whose message ChatbotUtils.isBotNotPeer accepts. The
     * type check comes first, so the cast runs only for type 256, and both branches run the same
     * test.
     */
    public static boolean isMarkedChatbotChatListEntry(@NonNull HistoryChatListEntry historyEntry) {
        if (historyEntry.isGC()) {
            return historyEntry.getHistoryId().getEntryType() == 256
                    && ChatbotUtils.isBotNotPeer((ChatbotMessage) ((HistoryChatListEntryData) historyEntry).getData());
        }
        return historyEntry.getHistoryId().getEntryType() == 256
                && ChatbotUtils.isBotNotPeer((ChatbotMessage) ((HistoryChatListEntryData) historyEntry).getData());
    }

    /**
     * The HistoryEntryData counterpart of isMarkedChatbotChatListEntry, with the same type-first
     * guard before the cast.
     */
    public static boolean isMarkedChatbotEntry(@NonNull HistoryEntry historyEntry) {
        if (historyEntry.isGC()) {
            return historyEntry.getHistoryId().getEntryType() == 256
                    && ChatbotUtils.isBotNotPeer((ChatbotMessage) ((HistoryEntryData) historyEntry).getData());
        }
        return historyEntry.getHistoryId().getEntryType() == 256
                && ChatbotUtils.isBotNotPeer((ChatbotMessage) ((HistoryEntryData) historyEntry).getData());
    }


    /**
     * Reads the incoming flag from the payload for each type. Chatbot entries always count as
     * incoming and their content entry isn't consulted. Placeholders and unlisted types, such as
     * drafts or conference calls, return false.
     */
    @EntryAccessor
    public static boolean isIncomingEntry(@NonNull HistoryEntry historyEntry) {
        if (HistoryEntryUtils.isPlaceholderId(historyEntry.getHistoryId())) {
            return false;
        }
        switch (historyEntry.getHistoryId().getEntryType()) {
            case 0x1:
                if (historyEntry.isGC()) {
                    return ((GroupChatMessage) ((HistoryEntryData) historyEntry).getData()).getIncoming();
                }
                return ((ChatMessage) ((HistoryEntryData) historyEntry).getData()).getIncoming();
            case 0x2:
            case 0x800:
                return ((FileTransferInfo) ((HistoryEntryData) historyEntry).getData()).isIncoming();
            case 0x4000:
                return ((Location) ((HistoryEntryData) historyEntry).getData()).isIncoming();
            case 0x8:
            case 0x10:
            case 0x20:
                return ((Call) ((HistoryEntryData) historyEntry).getData()).getIncoming();
            case 0x100:
                return true;
            case 0x1000:
                return ((VideoShare) ((HistoryEntryData) historyEntry).getData()).getIncoming();
            case 0x10000:
                return ((EnrichedCallingCallComposerFT) ((HistoryEntryData) historyEntry).getData()).isIncoming();
            case 0x20000:
                return ((EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData()).isIncoming();
            case 0x40000:
            case 0x80000:
                return ((EnrichedCallingSharedModuleData) ((HistoryEntryData) historyEntry).getData()).isIncoming();
        }

        return false;
    }


    /**
     * Same rules as isIncomingEntry, but the payload is read through HistoryChatListEntryData. It
     * is used for rows of the chat list rather than conversation entries.
     */
    @EntryAccessor
    public static boolean isIncomingChatListEntry(@NonNull HistoryChatListEntry historyEntry) {
        if (HistoryEntryUtils.isPlaceholderId(historyEntry.getHistoryId())) {
            return false;
        }
        switch (historyEntry.getHistoryId().getEntryType()) {
            case 0x1:
                if (historyEntry.isGC()) {
                    return ((GroupChatMessage) ((HistoryChatListEntryData) historyEntry).getData()).getIncoming();
                }
                return ((ChatMessage) ((HistoryChatListEntryData) historyEntry).getData()).getIncoming();
            case 0x2:
            case 0x800:
                return ((FileTransferInfo) ((HistoryChatListEntryData) historyEntry).getData()).isIncoming();
            case 0x4000:
                return ((Location) ((HistoryChatListEntryData) historyEntry).getData()).isIncoming();
            case 0x8:
            case 0x10:
            case 0x20:
                return ((Call) ((HistoryChatListEntryData) historyEntry).getData()).getIncoming();
            case 0x100:
                return true;
            case 0x1000:
                return ((VideoShare) ((HistoryChatListEntryData) historyEntry).getData()).getIncoming();
            case 0x10000:
                return ((EnrichedCallingCallComposerFT) ((HistoryChatListEntryData) historyEntry).getData()).isIncoming();
            case 0x20000:
                return ((EnrichedCallingPostCallFT) ((HistoryChatListEntryData) historyEntry).getData()).isIncoming();
            case 0x40000:
            case 0x80000:
                return ((EnrichedCallingSharedModuleData) ((HistoryChatListEntryData) historyEntry).getData()).isIncoming();
        }
        return false;
    }


    /**
     * Chat-list counterpart of getEntryBotUri: the bot URI for type 256 and null for everything
     * else, whatever isGC() returns.
     */
    @Nullable
    public static URI getChatListBotUri(@NonNull HistoryChatListEntry historyEntry) {
        if (historyEntry.isGC()) {
            if (historyEntry.getHistoryId().getEntryType() == 256) {
                return ((ChatbotMessage) ((HistoryChatListEntryData) historyEntry).getData()).getBotUri();
            }
        } else if (historyEntry.getHistoryId().getEntryType() == 256) {
            return ((ChatbotMessage) ((HistoryChatListEntryData) historyEntry).getData()).getBotUri();
        }
        return null;
    }

    /**
     * One-to-one preview text, chained on entry type. Messages, file transfers, calls, locations,
     * video share, call composer and post-call each use their own describer. Drafts return their
     * stored content. Chatbot entries recurse on their content entry, and unlisted types return
     * null.
     */
    public static String getEntryDescription(HistoryEntry entry) {
        String description = null;
        int entryType = entry.getHistoryId().getEntryType();
        if (entryType == 0x1) {
            description = getMessageDescription((ChatMessage) ((HistoryEntryData) entry).getData());
        } else if ((entryType == 0x2) || (entryType == 0x800)) {
            description = getFileTransferDescription((FileTransferInfo) ((HistoryEntryData) entry).getData());
        } else if ((entryType == 0x8) || (entryType == 0x10) || (entryType == 0x20)) {
            description = getCallDescription((Call) ((HistoryEntryData) entry).getData());
        } else if (entryType == 0x100) {
            description = getEntryDescription(getChatbotContentEntry(entry));
        } else if (entryType == 0x4000) {
            description = describeLocation((Location) ((HistoryEntryData) entry).getData());
        } else if (entryType == 0x1000) {
            description = describeVideoShare((VideoShare) ((HistoryEntryData) entry).getData());
        } else if (entryType == 0x10000) {
            description = describeCallComposer((EnrichedCallingCallComposer) ((HistoryEntryData) entry).getData());
        } else if (entryType == 0x20000) {
            description = describePostCall((EnrichedCallingPostCall) ((HistoryEntryData) entry).getData());
        } else if (entryType == 0x8000) {
            description = ((HistoryEntryDraft) ((HistoryEntryData) entry).getData()).getContent();
        }
        return description;
    }

    /**
     * The runtime type decides which MessageTypeUtils mapping runs. Group messages go through the
     * group variant, which can see group delivery state. The resulting code is then mapped by
     * getDeliveryStateIconResId.
     */
    public static int getChatMessageStatusIconResId(ChatMessage message) {
        int messageType;
        if ((message instanceof GroupChatMessage)) {
            messageType = MessageTypeUtils.getGroupMessageType((GroupChatMessage) message);
        } else {
            messageType = MessageTypeUtils.getMessageType(message);
        }
        return getDeliveryStateIconResId(messageType);
    }

    /**
     * Icon lookup for one-to-one entries held as HistoryEntryData. It has the same cases as the
     * one-to-one branch of getChatListEntryIconResId, and it returns 0 for unlisted types,
     * including conference calls.
     */
    public static int getOneToOneEntryIconResId(HistoryEntry entry) {
        int resId = 0;
        switch (entry.getHistoryId().getEntryType()) {
            case 0x1: {
                ChatMessage chatMessage = (ChatMessage) ((HistoryEntryData) entry).getData();
                if (MediaTypes.isBotMessageType(chatMessage.getContenttype())) {
                    resId = AttributeManager.INSTANCE.getResourceId(2130969874);
                } else {
                    resId = getMessageContentIconResId(chatMessage);
                }
                break;
            }
            case 0x800:
            case 0x2:
                resId = getFileTransferIconResId((FileTransferInfo) ((HistoryEntryData) entry).getData());
                break;
            case 0x4000: {
                resId = AttributeManager.INSTANCE.getResourceId(2130969835);
                break;
            }
            case 0x8000: {
                resId = AttributeManager.INSTANCE.getResourceId(2130969808);
                break;
            }
            case 0x1000: {
                resId = getVideoShareIconResId((VideoShare) ((HistoryEntryData) entry).getData());
                break;
            }
            case 0x10000: {
                resId = getCallComposerIconResId((EnrichedCallingCallComposer) ((HistoryEntryData) entry).getData());
                break;
            }
            case 0x20000: {
                resId = getPostCallIconResId((EnrichedCallingPostCall) ((HistoryEntryData) entry).getData());
                break;
            }
            case 0x100: {
                resId = getOneToOneEntryIconResId(HistoryEntryUtils.getChatbotContentEntry(entry));
                break;
            }
            case 0x8:
            case 0x10:
            case 0x20:
                resId = getCallIconResId((Call) ((HistoryEntryData) entry).getData());
                break;
        }
        return resId;
    }

    /**
     * Chooses call text by missed, direction, disconnect reason and video. Missed is checked
     * first, then incoming, and then everything else as outgoing. For most outcomes a primary
     * string is used if non-empty. If it is empty, the text is a second string plus a space plus
     * the voice or video capability label. Example: a missed voice call with an empty primary
     * string gives "<fallback> <IP_VOICE_CALL label>". The picked-up and declined-elsewhere texts
     * have no fallback.
     */
    public static String getCallDescription(Call call) {
        if (call.getMissed()) {
            if (call.getHasVideo()) {
                if (WmcApplication.debugMode) ;
                if (!TextUtils.isEmpty(COMLibApp.getContext().getString(2131886415))) {
                    return COMLibApp.getContext().getString(2131886415);
                }
                return COMLibApp.getContext().getString(2131886414) + " "
                        + Capability.IP_VIDEO_CALL.getLabel(true);
            }
            if (WmcApplication.debugMode) ;
            if (!TextUtils.isEmpty(COMLibApp.getContext().getString(2131886417))) {
                return COMLibApp.getContext().getString(2131886417);
            }
            return COMLibApp.getContext().getString(2131886416) + " "
                    + Capability.IP_VOICE_CALL.getLabel(true);
        }
        if (call.getIncoming()) {
            // The somewhere-else reasons are checked only for incoming calls. An outgoing call
            // with either reason gets the normal outgoing text.
            if (call.getStateDisconnectedReason() == Call.DisconnectedStateReason.REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE) {
                if (call.getHasVideo()) {
                    if (WmcApplication.debugMode) ;
                    return COMLibApp.getContext().getString(2131886462);
                }
                if (WmcApplication.debugMode) ;
                return COMLibApp.getContext().getString(2131886469);
            }
            if (call.getStateDisconnectedReason() == Call.DisconnectedStateReason.REASON_CANCELED_DECLINED_SOMEWHERE_ELSE) {
                if (call.getHasVideo()) {
                    if (WmcApplication.debugMode) ;
                    return COMLibApp.getContext().getString(2131886463);
                }
                if (WmcApplication.debugMode) ;
                return COMLibApp.getContext().getString(2131886470);
            }
            if (call.getHasVideo()) {
                if (WmcApplication.debugMode) ;
                if (!TextUtils.isEmpty(COMLibApp.getContext().getString(2131886381))) {
                    return COMLibApp.getContext().getString(2131886381);
                }
                return COMLibApp.getContext().getString(2131886380) + " "
                        + Capability.IP_VIDEO_CALL.getLabel(true);
            }
            if (WmcApplication.debugMode) ;
            if (!TextUtils.isEmpty(COMLibApp.getContext().getString(2131886384))) {
                return COMLibApp.getContext().getString(2131886384);
            }
            return COMLibApp.getContext().getString(2131886383) + " "
                    + Capability.IP_VOICE_CALL.getLabel(true);
        }
        if (call.getHasVideo()) {
            if (WmcApplication.debugMode) ;
            if (!TextUtils.isEmpty(COMLibApp.getContext().getString(2131886433))) {
                return COMLibApp.getContext().getString(2131886433);
            }
            return COMLibApp.getContext().getString(2131886432) + " "
                    + Capability.IP_VIDEO_CALL.getLabel(true);
        }
        if (WmcApplication.debugMode) ;
        if (!TextUtils.isEmpty(COMLibApp.getContext().getString(2131886435))) {
            return COMLibApp.getContext().getString(2131886435);
        }
        return COMLibApp.getContext().getString(2131886434) + " "
                + Capability.IP_VOICE_CALL.getLabel(true);
    }

    /**
     * Same primary-or-fallback pattern as getCallDescription, by direction only. The fallback
     * always appends the voice-call label, even for video.
     */
    public static String getConferenceCallDescription(ConferenceCallInfo info) {
        if (info.getIncoming()) {
            if (WmcApplication.debugMode) ;
            if (!TextUtils.isEmpty(COMLibApp.getContext().getString(2131886820))) {
                return COMLibApp.getContext().getString(2131886820);
            }
            return COMLibApp.getContext().getString(2131886820) + " "
                    + Capability.IP_VOICE_CALL.getLabel(true);
        }
        if (WmcApplication.debugMode) ;
        if (!TextUtils.isEmpty(COMLibApp.getContext().getString(2131886824))) {
            return COMLibApp.getContext().getString(2131886824);
        }
        return COMLibApp.getContext().getString(2131886823) + " "
                + Capability.IP_VOICE_CALL.getLabel(true);
    }

    /**
     * Uses the same two icon attributes as the incoming and outgoing conference-call icons.
     */
    public static int getVideoShareIconResId(VideoShare share) {
        int result;
        if (share.getIncoming()) {
            result = AttributeManager.INSTANCE.getResourceId(2130969775);
        } else {
            result = AttributeManager.INSTANCE.getResourceId(2130969787);
        }
        return result;
    }

    /**
     * Text depends only on direction. Duration and media details are not used.
     */
    public static String describeVideoShare(VideoShare videoShare) {
        String description;
        if (videoShare.getIncoming()) {
            if (WmcApplication.debugMode) ;
            description = COMLibApp.getContext().getString(2131886873);
        } else {
            if (WmcApplication.debugMode) ;
            description = COMLibApp.getContext().getString(2131886876);
        }
        return description;
    }

    /**
     * Incoming and outgoing each map to one fixed string.
     */
    public static String describeCallComposer(EnrichedCallingCallComposer callComposer) {
        String description;
        if (callComposer.isIncoming()) {
            if (WmcApplication.debugMode) ;
            description = COMLibApp.getContext().getString(2131886379);
        } else {
            if (WmcApplication.debugMode) ;
            description = COMLibApp.getContext().getString(2131886431);
        }
        return description;
    }

    /**
     * Uses the same two string resources as describeCallComposer, so post-call and call-composer
     * previews read the same.
     */
    public static String describePostCall(EnrichedCallingPostCall postCall) {
        String description;
        if (postCall.isIncoming()) {
            if (WmcApplication.debugMode) ;
            description = COMLibApp.getContext().getString(2131886379);
        } else {
            if (WmcApplication.debugMode) ;
            description = COMLibApp.getContext().getString(2131886431);
        }
        return description;
    }

    /**
     * Describes a file transfer by testing its kind in a fixed order: sticker, shared chatbot,
     * vCard by file name, audio, GIF, image, video, MMS, document by file name, then a generic
     * label. The first match wins, so a file that passes two tests gets the earlier label. GIF,
     * for example, is tested before image. Most kinds pick an incoming or outgoing string.
     * Documents show the file name itself.
     */
    public static String getFileTransferDescription(FileTransferInfo info) {
        String description;
        MediaType fileType = info.getFileType();
        String fileName = info.getFileName();
        if (MediaTypes.isStickerType(fileType)) {
            if (info.isIncoming()) {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887170);
            } else {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887171);
            }
        } else if (MediaTypes.isShareChatbotType(fileType)) {
            if (info.isIncoming()) {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887207);
            } else {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887209);
            }
        } else if (MediaTypes.isVcardFile(fileName)) {
            if (info.isIncoming()) {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887208);
            } else {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887210);
            }
        } else if (MediaTypes.isAudioType(fileType)) {
            if (info.isIncoming()) {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887155);
            } else {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887156);
            }
        } else if (MediaTypes.isGifType(fileType)) {
            if (info.isIncoming()) {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887173);
            } else {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887174);
            }
        } else if (MediaTypes.isImageType(fileType)) {
            if (info.isIncoming()) {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887175);
            } else {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887176);
            }
        } else if (MediaTypes.isVideoType(fileType)) {
            // Videos sent over xMS tech use the generic direction label instead of the
            // video-specific strings.
            if (TechUtils.isXmsTech(info.getTech())) {
                description = getDirectionLabel(info.isIncoming());
            } else if (info.isIncoming()) {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887211);
            } else {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887212);
            }
        } else if (MediaTypes.isMmsType(fileType)) {
            // MMS text comes from MmsCache. If the cache has no valid entry, a load is started and
            // the direction label is shown for now. A cached entry with an empty subject is
            // reloaded only when the cache reports it stale. A non-empty subject is shown after
            // emoji alternate codes are replaced.
            MmsMessage message = MmsCache.getInstance().getValidatedEntry(info.getId());
            if (message == null) {
                MmsCache.getInstance().loadMms(info);
                description = getDirectionLabel(info.isIncoming());
            } else {
                if (TextUtils.isEmpty(message.subject)) {
                    if (MmsCache.getInstance().isEntryStale(ChatFileTransferUtils.isCompleted(info), message)) {
                        MmsCache.getInstance().loadMms(info);
                    }
                    description = getDirectionLabel(info.isIncoming());
                } else {
                    CharSequence subject = EmojiProcessor.replaceAlternateCodes(message.subject);
                    description = subject.toString();
                }
            }
        } else if (MediaTypes.isDocumentFile(fileName)) {
            description = fileName;
        } else {
            if (info.isIncoming()) {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887168);
            } else {
                if (WmcApplication.debugMode) ;
                description = COMLibApp.getContext().getString(2131887169);
            }
        }
        return description;
    }

    /**
     * Reads the displayed flag for each type. Group entries cover messages, file transfers, calls
     * and locations. One-to-one entries also cover chatbot, video share, call-composer and
     * post-call types. Every other type, including group chatbot entries, returns false.
     */
    public static boolean isEntryDisplayed(HistoryEntry entry) {
        boolean isDisplayed = false;
        if (entry.isGC()) {
            int entryType = entry.getHistoryId().getEntryType();
            if (entryType == 1) {
                isDisplayed = ((GroupChatMessage) ((HistoryEntryData) entry).getData()).getDisplayed();
            } else if ((entryType == 2) || (entryType == 2048)) {
                isDisplayed = ((FileTransferInfo) ((HistoryEntryData) entry).getData()).isDisplayed();
            } else if ((entryType == 0x8) || (entryType == 0x10) || (entryType == 0x20)) {
                isDisplayed = ((Call) ((HistoryEntryData) entry).getData()).getDisplayed();
            } else if (entryType == 0x4000) {
                isDisplayed = ((Location) ((HistoryEntryData) entry).getData()).isDisplayed();
            }
        } else {
            int entryType = entry.getHistoryId().getEntryType();
            if (entryType == 0x1) {
                isDisplayed = ((ChatMessage) ((HistoryEntryData) entry).getData()).getDisplayed();
            } else if ((entryType == 0x2) || (entryType == 2048)) {
                isDisplayed = ((FileTransferInfo) ((HistoryEntryData) entry).getData()).isDisplayed();
            } else if ((entryType == 0x8) || (entryType == 0x10) || (entryType == 0x20)) {
                isDisplayed = ((Call) ((HistoryEntryData) entry).getData()).getDisplayed();
            } else if (entryType == 0x100) {
                // Chatbot entries delegate to isChatbotMessageDisplayed, which may take the flag
                // from the chatbot message itself or from its content entry.
                isDisplayed = HistoryEntryUtils.isChatbotMessageDisplayed(entry);
            } else if (entryType == 0x4000) {
                isDisplayed = ((Location) ((HistoryEntryData) entry).getData()).isDisplayed();
            } else if (entryType == 0x1000) {
                isDisplayed = ((VideoShare) ((HistoryEntryData) entry).getData()).getDisplayed();
            } else if (entryType == 0x10000) {
                isDisplayed = ((EnrichedCallingCallComposerFT) ((HistoryEntryData) entry).getData()).isDisplayed();
            } else if (entryType == 0x20000) {
                isDisplayed = ((EnrichedCallingPostCallFT) ((HistoryEntryData) entry).getData()).isDisplayed();
            }
        }
        return isDisplayed;
    }

    /**
     * Chat-list version of isEntryDisplayed with the same type coverage. Group payloads are read
     * through HistoryChatListEntryContextData and one-to-one payloads through
     * HistoryChatListEntryData.
     */
    public static boolean isChatListEntryDisplayed(HistoryChatListEntry entry) {
        boolean isDisplayed = false;
        if (entry.isGC()) {
            int entryType = entry.getHistoryId().getEntryType();
            if (entryType == 1) {
                isDisplayed = ((GroupChatMessage) ((HistoryChatListEntryContextData) entry).getData()).getDisplayed();
            } else if ((entryType == 2) || (entryType == 2048)) {
                isDisplayed = ((FileTransferInfo) ((HistoryChatListEntryContextData) entry).getData()).isDisplayed();
            } else if ((entryType == 0x8) || (entryType == 0x10) || (entryType == 0x20)) {
                isDisplayed = ((Call) ((HistoryChatListEntryContextData) entry).getData()).getDisplayed();
            } else if (entryType == 0x4000) {
                isDisplayed = ((Location) ((HistoryChatListEntryContextData) entry).getData()).isDisplayed();
            }
        } else {
            int entryType = entry.getHistoryId().getEntryType();
            if (entryType == 0x1) {
                isDisplayed = ((ChatMessage) ((HistoryChatListEntryData) entry).getData()).getDisplayed();
            } else if ((entryType == 0x2) || (entryType == 2048)) {
                isDisplayed = ((FileTransferInfo) ((HistoryChatListEntryData) entry).getData()).isDisplayed();
            } else if ((entryType == 0x8) || (entryType == 0x10) || (entryType == 0x20)) {
                isDisplayed = ((Call) ((HistoryChatListEntryData) entry).getData()).getDisplayed();
            } else if (entryType == 0x100) {
                isDisplayed = HistoryEntryUtils.isChatbotMessageDisplayed(entry);
            } else if (entryType == 0x4000) {
                isDisplayed = ((Location) ((HistoryChatListEntryData) entry).getData()).isDisplayed();
            } else if (entryType == 0x1000) {
                isDisplayed = ((VideoShare) ((HistoryChatListEntryData) entry).getData()).getDisplayed();
            } else if (entryType == 0x10000) {
                isDisplayed = ((EnrichedCallingCallComposerFT) ((HistoryChatListEntryData) entry).getData()).isDisplayed();
            } else if (entryType == 0x20000) {
                isDisplayed = ((EnrichedCallingPostCallFT) ((HistoryChatListEntryData) entry).getData()).isDisplayed();
            }
        }
        return isDisplayed;
    }

    /**
     * Returns the Location for location entries and for chatbot entries whose content entry is a
     * location. Every other type gives null.
     */
    @Nullable
    public static Location getLocation(@NonNull HistoryEntry historyEntry) {
        Location result = null;
        switch (historyEntry.getHistoryId().getEntryType()) {
            case 0x4000:
                result = ((Location) ((HistoryEntryData) historyEntry).getData());
                break;
            case 0x100:
                result = getLocation(HistoryEntryUtils.getChatbotContentEntry(historyEntry));
                break;
        }
        return result;
    }

    /**
     * Status icons appear only when the boolean attribute is set. Otherwise every entry gets 0.
     * File transfers and locations go through getFileTransferStatusIconResId and messages through
     * getChatMessageStatusIconResId. Only one-to-one entries resolve chatbot content, and group
     * chatbot entries get 0.
     */
    public static int getChatListEntryStatusIconResId(HistoryChatListEntry entry) {
        int result = 0;
        if (entry.isGC()) {
            if (AttributeManager.INSTANCE.getBoolean(2130971043)) {
                switch (entry.getHistoryId().getEntryType()) {
                    case 0x2:
                    case 0x800:
                    case 0x4000:
                        result = getFileTransferStatusIconResId((FileTransferInfo) ((HistoryChatListEntryContextData) entry).getData());
                        break;
                    case 0x1:
                        result = getChatMessageStatusIconResId((ChatMessage) ((HistoryChatListEntryContextData) entry).getData());
                        break;
                }
            }
        } else if (AttributeManager.INSTANCE.getBoolean(2130971043)) {
            switch (entry.getHistoryId().getEntryType()) {
                case 0x800:
                case 0x2:
                case 0x4000:
                    result = getFileTransferStatusIconResId((FileTransferInfo) ((HistoryChatListEntryData) entry).getData());
                    break;
                case 0x100:
                    result = getEntryStatusIconResId(HistoryEntryUtils.getChatbotContentEntry(entry));
                    break;
                case 0x1:
                    result = getChatMessageStatusIconResId((ChatMessage) ((HistoryChatListEntryData) entry).getData());
                    break;
            }
        }
        return result;
    }

    /**
     * HistoryEntryData counterpart of getChatListEntryStatusIconResId, with the same attribute
     * gate and type coverage. The one-to-one chatbot case recurses into this same method on the
     * content entry.
     */
    public static int getEntryStatusIconResId(HistoryEntry entry) {
        int result = 0;
        if (entry.isGC()) {
            if (AttributeManager.INSTANCE.getBoolean(2130971043)) {
                switch (entry.getHistoryId().getEntryType()) {
                    case 0x2:
                    case 0x800:
                    case 0x4000:
                        result = getFileTransferStatusIconResId((FileTransferInfo) ((HistoryEntryData) entry).getData());
                        break;
                    case 0x1:
                        result = getChatMessageStatusIconResId((ChatMessage) ((HistoryEntryData) entry).getData());
                        break;
                }
            }
        } else if (AttributeManager.INSTANCE.getBoolean(2130971043)) {
            switch (entry.getHistoryId().getEntryType()) {
                case 0x800:
                case 0x2:
                case 0x4000:
                    result = getFileTransferStatusIconResId((FileTransferInfo) ((HistoryEntryData) entry).getData());
                    break;
                case 0x100:
                    result = getEntryStatusIconResId(HistoryEntryUtils.getChatbotContentEntry(entry));
                    break;
                case 0x1:
                    result = getChatMessageStatusIconResId((ChatMessage) ((HistoryEntryData) entry).getData());
                    break;
            }
        }
        return result;
    }

    /**
     * Sticker content uses the displayed flag of the chatbot message itself;
     * any other content uses the displayed flag of the related content entry.
     */
    public static boolean isChatbotMessageDisplayed(@NonNull HistoryEntry entry) {
        ChatbotMessage chatbotMessage;
        if (entry instanceof HistoryChatListEntry) {
            chatbotMessage = (ChatbotMessage) ((HistoryChatListEntryData) entry).getData();
        } else {
            chatbotMessage = (ChatbotMessage) ((HistoryEntryData) entry).getData();
        }
        // The content entry is resolved before any checks, so a chatbot entry without attached
        // enriched entries blocks here on the history load.
        HistoryEntry chatbotContentEntry = HistoryEntryUtils.getChatbotContentEntry(entry);
        // The content type must be 2 before the content payload is cast to FileTransferInfo. The
        // short-circuit && keeps that cast from running for other content types.
        if (chatbotMessage.getContent().getEntryType() == 2
                && MediaTypes.isStickerType(((FileTransferInfo) ((HistoryEntryData) chatbotContentEntry).getData()).getFileType())) {
            return chatbotMessage.getDisplayed();
        }
        return HistoryEntryUtils.isEntryDisplayed(chatbotContentEntry);
    }

    /**
     * Same ordered kind tests as getFileTransferDescription, except that documents are tested
     * before MMS here, while the description tests MMS first. xMS videos and MMS items use the
     * same icon attribute. Files that match no test get the generic file icon.
     */
    public static int getFileTransferIconResId(@NonNull FileTransferInfo info) {
        int result;
        MediaType fileType = info.getFileType();
        String fileName = info.getFileName();
        if (MediaTypes.isStickerType(fileType)) {
            result = AttributeManager.INSTANCE.getResourceId(2130969898);
        } else if (MediaTypes.isShareChatbotType(fileType)) {
            result = AttributeManager.INSTANCE.getResourceId(2130969903);
        } else if (MediaTypes.isVcardFile(fileName)) {
            result = AttributeManager.INSTANCE.getResourceId(2130969904);
        } else if (MediaTypes.isAudioType(fileType)) {
            result = AttributeManager.INSTANCE.getResourceId(2130969766);
        } else if (MediaTypes.isGifType(fileType)) {
            result = AttributeManager.INSTANCE.getResourceId(2130969817);
        } else if (MediaTypes.isImageType(fileType)) {
            result = AttributeManager.INSTANCE.getResourceId(2130969820);
        } else if (MediaTypes.isVideoType(fileType)) {
            if (TechUtils.isXmsTech(info.getTech())) {
                result = AttributeManager.INSTANCE.getResourceId(2130969837);
            } else {
                result = AttributeManager.INSTANCE.getResourceId(2130969905);
            }
        } else if (MediaTypes.isDocumentFile(fileName)) {
            result = AttributeManager.INSTANCE.getResourceId(2130969807);
        } else if (MediaTypes.isMmsType(fileType)) {
            result = AttributeManager.INSTANCE.getResourceId(2130969837);
        } else {
            result = AttributeManager.INSTANCE.getResourceId(2130969816);
        }
        return result;
    }

    /**
     * Uses the same incoming and outgoing icon attributes as video share and conference calls.
     */
    public static int getCallComposerIconResId(EnrichedCallingCallComposer callComposer) {
        int result;
        if (callComposer.isIncoming()) {
            result = AttributeManager.INSTANCE.getResourceId(2130969775);
        } else {
            result = AttributeManager.INSTANCE.getResourceId(2130969787);
        }
        return result;
    }

    /**
     * Identical rule to getCallComposerIconResId, so post-call and call-composer rows show the
     * same icons.
     */
    public static int getPostCallIconResId(EnrichedCallingPostCall postCall) {
        int result;
        if (postCall.isIncoming()) {
            result = AttributeManager.INSTANCE.getResourceId(2130969775);
        } else {
            result = AttributeManager.INSTANCE.getResourceId(2130969787);
        }
        return result;
    }

}
