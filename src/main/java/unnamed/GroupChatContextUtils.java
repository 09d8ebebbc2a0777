/*
 * Helpers that classify a history entry's chat context. getGroupChatContext pulls group chat
 * details out of a history entry as a GroupChatInfoWrapper, which is the type
 * getHistoryFilterFlags accepts for gcInfo. getHistoryFilterFlags maps a URI and optional group
 * data to a single flag value built by Bits.combine. The two methods share no state.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryChatListEntryContextData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

public final class GroupChatContextUtils {

    /**
     * Exactly one flag is picked, in this order of precedence: group type and state first, then
     * whether the URI lookup failed, then whether the URI is known. For example, a closed group
     * MMS chat whose named participants are all registered gives Bits.combine(64).
     */
    public static int getHistoryFilterFlags(@NonNull URI uri, @Nullable GroupChatInfoWrapper gcInfo, @Nullable List<ConversationId> gcParticipants,
                                            @Nullable Set<String> nativeContactUris) {
        if (gcInfo != null) {
            // If any named participant is not a registered contact, the result is 0, and the chat
            // type is never looked at.
            if (!ChatUtils2.areAllRegisteredContacts(ChatUtils2.getNamedParticipantUris(gcInfo))) {
                return 0;
            }
            switch (gcInfo.type) {
                case GC_TYPE_BROADCAST:
                    return Bits.combine(128);
                case GC_TYPE_GROUPMMS:
                    if (GroupChatInfo.GroupChatState.GC_STATE_CLOSED == gcInfo.state) {
                        return Bits.combine(64);
                    }
                    return Bits.combine(32);
                // Every type other than broadcast and group MMS lands here and is split only by
                // whether the chat is closed: 16 if closed, 8 otherwise.
                default:
                    if (GroupChatInfo.GroupChatState.GC_STATE_CLOSED == gcInfo.state) {
                        return Bits.combine(16);
                    }
                    return Bits.combine(8);
            }
        }
        // With no group info, a URI for which isFailedResult is false ends here with 256. Only a
        // failed URI goes on to the known-contact check.
        if (!ChatUtils2.isFailedResult(uri)) {
            return Bits.combine(256);
        }
        boolean isKnown;
        // With no participant list, the contact capability lookup decides whether the URI is
        // known; otherwise the URI must appear in the list. A known URI gives 1 and an unknown one
        // gives 2.
        if (gcParticipants == null) {
            isKnown = ContactUtils.hasUriCapability(uri);
        } else {
            isKnown = UriConversationUtils.containsUri(gcParticipants, uri);
        }
        return Bits.combine(isKnown ? 1 : 2);
    }

    @Nullable
    public static GroupChatInfoWrapper getGroupChatContext(@NonNull HistoryEntry historyEntry) {
        GroupChatInfoWrapper groupChatContext = null;
        // Entries that are not group chats return null right away.
        if (!historyEntry.isGC()) {
            return null;
        }
        GroupChatInfoWrapper gcInfo = null;
        GroupChatInfo gcInfo2 = null;
        // Context data may hold either a raw GroupChatInfo or a ready wrapper. Any other context
        // leaves both null, so the method returns null.
        if (historyEntry instanceof HistoryChatListEntryContextData) {
            HistoryChatListEntryContextData context = (HistoryChatListEntryContextData) historyEntry;
            if (context.getContext() instanceof GroupChatInfo) {
                gcInfo2 = (GroupChatInfo) context.getContext();
            } else if (context.getContext() instanceof GroupChatInfoWrapper) {
                gcInfo = (GroupChatInfoWrapper) context.getContext();
            }
        } else if (historyEntry.getHistoryId().getEntryType() == 512) {
            gcInfo2 = (GroupChatInfo) ((HistoryEntryData) historyEntry).getData();
        }
        // A ready wrapper is returned as it is, while a raw GroupChatInfo is turned into a wrapper
        // by the shared GroupChatInfoCache.
        if (gcInfo != null) {
            groupChatContext = gcInfo;
        } else if (gcInfo2 != null) {
            groupChatContext = GroupChatInfoCache.getInstance().buildInfo(gcInfo2);
        }
        return groupChatContext;
    }
}
