/*
 * Builds one chat list row from either a HistoryChatListEntry or a plain HistoryEntry. All display
 * values are worked out once in the constructor, and bind later applies them to a
 * ChatListEntryBinding. Both constructors follow the same steps, each using its own
 * HistoryEntryUtils variants: draft text, main text, icons, displayed and incoming flags, a
 * subtitle and subtitle icon chosen by entry type, and chatbot detection. Each constructor ends by
 * evicting capability cache entries for the bot URI, when there is one, and for the peer URI. The
 * subtitle helpers fall back to the contact's number or email label whenever a subtitle text is
 * empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryEntryDraft;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.dortatra.wcl.util.JavaUtils;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;

public final class ChatListEntrySingleItem extends ChatListEntryBase {
    /**
     * Drawable drawn left of the subtitle; 0 means no icon. It is non-zero only when the entry is
     * a post-call with a voice note, or an enriched group (types 8, 16, 32) whose first entry
     * after sorting is one.
     */
    public int subtitleIconRes;
    /**
     * Filled by every constructor path. bind hides the subtitle view when this is empty, which
     * happens when no contact number or email label is found either.
     */
    public String chatSubtitle;

    public ChatListEntrySingleItem(@NonNull ChatListBaseFragment fragment, @NonNull HistoryChatListEntry pChatEntry, int pUnreadCount) {
        super(fragment, pUnreadCount);
        logTag = "ChatListEntrySingle";
        // Runs before everything below. The subtitle helpers and the final eviction read uri,
        // which this class never assigns itself.
        super.setEntry(pChatEntry);
        // A non-empty draft stored on the list entry wins. Otherwise a non-draft entry still
        // passes its empty draft fields to getDraftMessage, while a type 32768 entry reads content
        // type and content from its HistoryEntryDraft data.
        if (!TextUtils.isEmpty(pChatEntry.getDraftMessage())) {
            draftMessage = DraftUtils.getDraftMessage(pChatEntry.getDraftMediaType(), pChatEntry.getDraftMessage());
        } else {
            final int historyType = pChatEntry.getHistoryId().getEntryType();
            // 32768: draft entry
            if (historyType != 32768) {
                draftMessage = DraftUtils.getDraftMessage(pChatEntry.getDraftMediaType(), pChatEntry.getDraftMessage());
            } else {
                final HistoryChatListEntryData draftData = (HistoryChatListEntryData) pChatEntry;
                final HistoryEntryDraft entryDraft = (HistoryEntryDraft) draftData.getData();
                draftMessage = DraftUtils.getDraftMessage(entryDraft.getContentType(), entryDraft.getContent());
            }
        }

        text = buildText(pChatEntry);

        iconRes = HistoryEntryUtils.getChatListEntryIconResId(pChatEntry);

        final AttributeManager attributeManager = AttributeManager.INSTANCE;
        // Resolved up front, but bind draws it only when the conversation is pinned.
        pinnedIconRes = attributeManager.getResourceId(2130970156);
        statusIconRes = HistoryEntryUtils.getChatListEntryStatusIconResId(pChatEntry);
        displayed = HistoryEntryUtils.isChatListEntryDisplayed(pChatEntry);
        if (pChatEntry.getHistoryId().getEntryType() == 1) {
            final ChatMessage message = (ChatMessage) ((HistoryChatListEntryData) pChatEntry).getData();
            message.getIncoming();
            message.getTech();
        }
        incoming = HistoryEntryUtils.isIncomingChatListEntry(pChatEntry);

        final int historyType = pChatEntry.getHistoryId().getEntryType();
        // Picks the subtitle text by entry type. Types 8, 16 and 32 hold a list of enriched
        // entries and defer to resolveEnrichedSubtitle. 65536 uses the call composer subject,
        // 131072 uses the voice note string or the post-call reason, and any other type falls back
        // to a contact label.
        switch (historyType) {
            case 8:
            case 16:
            case 32:
                final HistoryChatListEntryData entryData = (HistoryChatListEntryData) pChatEntry;
                chatSubtitle = resolveEnrichedSubtitle(entryData.getEnrichedEntries());
                break;
            case 65536:
                final HistoryChatListEntryData callComposerData = (HistoryChatListEntryData) pChatEntry;
                EnrichedCallingCallComposerFT callComposer = (EnrichedCallingCallComposerFT) callComposerData.getData();
                chatSubtitle = resolveSubtitle(callComposer.getSubject());
                break;
            case 131072:
                final HistoryChatListEntryData postCallData = (HistoryChatListEntryData) pChatEntry;
                EnrichedCallingPostCallFT postCall = (EnrichedCallingPostCallFT) postCallData.getData();
                if (postCall.getVoiceNoteFileId() != 0) {
                    // A voice note is attached
                    chatSubtitle = COMLibApp.getContext().getString(2131888347);
                } else {
                    // Otherwise show the reason
                    chatSubtitle = resolveSubtitle(postCall.getReason());
                }
                break;
            default:
                // The empty string forces resolveSubtitle to use the contact's number label, or
                // the email label if there is none. A plain text chat with a saved number
                // therefore shows that number here.
                chatSubtitle = resolveSubtitle("");
                break;
        }

        final int historyType2 = pChatEntry.getHistoryId().getEntryType();
        // Only types 8, 16 and 32, and a type 131072 post-call with a voice note, can set an icon.
        // 65536 and every other type leave subtitleIconRes at 0.
        switch (historyType2) {
            case 8:
            case 16:
            case 32:
                final HistoryChatListEntryData data = (HistoryChatListEntryData) pChatEntry;
                subtitleIconRes = resolveEnrichedIconRes(data.getEnrichedEntries());
                break;
            case 65536:
                break;
            case 131072:
                final HistoryChatListEntryData data2 = (HistoryChatListEntryData) pChatEntry;
                EnrichedCallingPostCallFT postCall = (EnrichedCallingPostCallFT) data2.getData();
                if (postCall.getVoiceNoteFileId() != 0) {
                    // Show mic icon, as there is a voice note attached
                    subtitleIconRes =    attributeManager.getResourceId(2130969766);
                }
                break;
            default:
                break;
        }
        chatbotEntry = HistoryEntryUtils.isMarkedChatbotChatListEntry(pChatEntry);

        // A chatbot entry whose bot URI is null skips this eviction. The peer uri below is evicted
        // in every case.
        if (chatbotEntry) {
            botUri = HistoryEntryUtils.getChatListBotUri(pChatEntry);
            if (botUri != null) {
                CapabilitiesManager.getInstance().evict(botUri);
            }
        }

        CapabilitiesManager.getInstance().evict(uri);
    }

    public ChatListEntrySingleItem(@NonNull ChatListBaseFragment fragment, @NonNull HistoryEntry pHistoryEntry, int pUnreadCount) {
        super(fragment, pUnreadCount);
        logTag = "ChatListEntrySingle";
        super.setEntry(pHistoryEntry);
        // Same steps as the list-entry constructor, with one difference: a non-draft entry gets an
        // empty draftMessage directly instead of going through getDraftMessage. Only a 32768 entry
        // reads its HistoryEntryDraft.
        final int historyType = pHistoryEntry.getHistoryId().getEntryType();
        // 32768: draft entry
        if (historyType != 32768) {
            draftMessage = "";
        } else {
            final HistoryEntryData historyEntryData = (HistoryEntryData) pHistoryEntry;
            final HistoryEntryDraft entryDraft = (HistoryEntryDraft) historyEntryData.getData();
            draftMessage = DraftUtils.getDraftMessage(entryDraft.getContentType(), entryDraft.getContent());
        }

        text = buildText(pHistoryEntry);

        iconRes = HistoryEntryUtils.getEntryIconResId(pHistoryEntry);

        final AttributeManager attributeManager = AttributeManager.INSTANCE;
        pinnedIconRes = attributeManager.getResourceId(2130970156);
        statusIconRes = HistoryEntryUtils.getEntryStatusIconResId(pHistoryEntry);
        displayed = HistoryEntryUtils.isEntryDisplayed(pHistoryEntry);

        if (pHistoryEntry.getHistoryId().getEntryType() == 1) {
            final HistoryEntryData historyEntryData2 = (HistoryEntryData) pHistoryEntry;
            final ChatMessage message = (ChatMessage) historyEntryData2.getData();
            message.getIncoming();
            message.getTech();
        }
        incoming = HistoryEntryUtils.isIncomingEntry(pHistoryEntry);

        // Same type-to-subtitle mapping as the list-entry constructor, but reading the data
        // through HistoryEntryData casts.
        final int historyType2 = pHistoryEntry.getHistoryId().getEntryType();
        switch (historyType2) {
            case 8:
            case 16:
            case 32:
                final HistoryEntryData entryData = (HistoryEntryData) pHistoryEntry;
                chatSubtitle = resolveEnrichedSubtitle(entryData.getEnrichedEntries());
                break;
            case 65536:
                final HistoryEntryData historyEntryData4 = (HistoryEntryData) pHistoryEntry;
                EnrichedCallingCallComposerFT callComposer = (EnrichedCallingCallComposerFT) historyEntryData4.getData();
                chatSubtitle = resolveSubtitle(callComposer.getSubject());
                break;
            case 131072:
                final HistoryEntryData historyEntryData5 = (HistoryEntryData) pHistoryEntry;
                EnrichedCallingPostCallFT postCall = (EnrichedCallingPostCallFT) historyEntryData5.getData();
                if (postCall.getVoiceNoteFileId() != 0) {
                    // A voice note is attached
                    chatSubtitle = COMLibApp.getContext().getString(2131888347);
                } else {
                    // Otherwise show the reason
                    chatSubtitle = resolveSubtitle(postCall.getReason());
                }
                break;
            default:
                chatSubtitle = resolveSubtitle("");
                break;
        }

        final int historyType3 = pHistoryEntry.getHistoryId().getEntryType();
        // Same icon rules as the list-entry constructor: enriched groups defer to
        // resolveEnrichedIconRes, and a post-call gets the mic icon only with a voice note.
        switch (historyType3) {
            case 8:
            case 16:
            case 32:
                final HistoryEntryData data = (HistoryEntryData) pHistoryEntry;
                subtitleIconRes = resolveEnrichedIconRes(data.getEnrichedEntries());
                break;
            case 65536:
                break;
            case 131072:
                final HistoryEntryData data2 = (HistoryEntryData) pHistoryEntry;
                EnrichedCallingPostCallFT postCall = (EnrichedCallingPostCallFT) data2.getData();
                if (postCall.getVoiceNoteFileId() != 0) {
                    // Show mic icon, as there is a voice note attached
                    subtitleIconRes =   attributeManager.getResourceId(2130969766);
                }
                break;
            default:
                break;
        }
        chatbotEntry = HistoryEntryUtils.isMarkedChatbotEntry(pHistoryEntry);
        if (chatbotEntry) {
            botUri = HistoryEntryUtils.getEntryBotUri(pHistoryEntry);
            if (botUri != null) {
                CapabilitiesManager.getInstance().evict(botUri);
            }
        }

        CapabilitiesManager.getInstance().evict(uri);
    }

    /**
     * A non-empty message is returned unchanged. An empty one is replaced by the number label of
     * the contact found for uri, then by the email label if the number label is empty too. Without
     * a fragment context the empty input is returned as it is. Example: "" for a contact with only
     * an email gives that email label.
     */
    public final String resolveSubtitle(String message) {
        if (TextUtils.isEmpty(message)) {
            Context context = fragment.getContext();
            if (context == null) {
                return message;
            }
            Contact3 contact = ContactUtils.getContactByUri(uri);
            message = ContactUtils.getNumberDisplayLabel(context, contact, uri);
            if (TextUtils.isEmpty(message)) {
                message = ContactUtils.getEmailDisplayLabel(context, contact, uri);
            }
        }
        return message;
    }

    /**
     * Sorts the list with HistoryEntryComparator and looks only at its first entry. A call
     * composer gives its subject, and a post-call gives the voice note string or its reason. A
     * null or empty list, or any other first type, ends in resolveSubtitle(""), the contact label
     * fallback.
     */
    public final String resolveEnrichedSubtitle(List<HistoryEntry> collection) {
        String chatSubtitle = "";
        if (collection != null && !collection.isEmpty()) {
            CollectionUtils2.sortList(collection, HistoryEntryComparator.INSTANCE);
            final HistoryEntry entry = collection.get(0);
            if (entry.getHistoryId().getEntryType() == 65536) {
                final HistoryEntryData historyEntryData = (HistoryEntryData) entry;
                EnrichedCallingCallComposerFT callComposer = (EnrichedCallingCallComposerFT) historyEntryData.getData();
                return resolveSubtitle(callComposer.getSubject());
            } else if (entry.getHistoryId().getEntryType() == 131072) {
                final HistoryEntryData data2 = (HistoryEntryData) entry;
                EnrichedCallingPostCallFT postCall = (EnrichedCallingPostCallFT) data2.getData();
                if (postCall.getVoiceNoteFileId() != 0) {
                    // A voice note is attached
                    chatSubtitle = COMLibApp.getContext().getString(2131888347);
                    // The voice note string is returned directly, without passing through the
                    // contact fallback.
                    return chatSubtitle;
                } else {
                    return resolveSubtitle(postCall.getReason());
                }
            }
        }
        return resolveSubtitle(chatSubtitle);
    }

    /**
     * Returns 0 unless the first entry after the same sort is a post-call with a non-zero voice
     * note file id. In that case it returns the mic icon resolved through AttributeManager.
     */
    public final int resolveEnrichedIconRes(List<HistoryEntry> collection) {
        int iconRes = 0;
        if (collection != null && !collection.isEmpty()) {
            CollectionUtils2.sortList(collection, HistoryEntryComparator.INSTANCE);
            final HistoryEntry entry = collection.get(0);
            if (entry.getHistoryId().getEntryType() == 131072) {
                final HistoryEntryData data2 = (HistoryEntryData) entry;
                EnrichedCallingPostCallFT postCall = (EnrichedCallingPostCallFT) data2.getData();
                if (postCall.getVoiceNoteFileId() != 0) {
                    // Show mic icon, as there is a voice note attached
                    iconRes = AttributeManager.INSTANCE.getResourceId(2130969766);
                }
            }
        }
        return iconRes;
    }

    @Override
    public int getViewType() {
        // Type 1 marks single chat rows; DualEntryFileTransferItem, for instance, returns 3.
        return 1;
    }

    @Override
    public void bind(@NonNull ViewDataBinding item) {

        final ChatListEntryBinding viewBinding = (ChatListEntryBinding) item;
        // Rows with unread messages take the first set of text styles. Read rows, and any row
        // without a fragment, take the second set.
        if ((unreadCount > 0) && (fragment != null)) {
            setTextStyle(viewBinding.timeText, 2130971462);
            setTextStyle(viewBinding.countText, 2130971448);
            setTextStyle(viewBinding.titleText, 2130971456);
            setTextStyle(viewBinding.subtitleText, 2130971460);
        } else {
            setTextStyle(viewBinding.timeText, 2130971461);
            setTextStyle(viewBinding.countText, 2130971447);
            setTextStyle(viewBinding.titleText, 2130971451);
            setTextStyle(viewBinding.subtitleText, 2130971459);
        }

        // Badge and media icon are bound only while a fragment is attached.
        if (fragment != null) {
            bindBadge(viewBinding.badgeText);
            bindMediaIcon(viewBinding.mediaIcon);
        }

        final ChatListBaseFragment safeFragment = fragment;
        if (safeFragment != null) {
            // Check animation
            boolean hadAnimation = viewBinding.lottieIcon.hasAnimation;

            final boolean selected = safeFragment.containsConversation(conversationId);
            final AvatarShape avatarShape = AvatarShapes.getShape(uri);
            viewBinding.lottieIcon.setShape(AvatarShapes.toViewShape(avatarShape));
            viewBinding.lottieIcon.setSelected(selected);
            // If the avatar already holds an animation and the conversation is still selected, the
            // animation is refreshed and animationPending cleared, and no image is reloaded. In
            // every other case the animation is cancelled and a fresh avatar request is launched.
            if (hadAnimation && selected) {
                // Already selected and animated: keep the animation instead of reloading the image
                viewBinding.lottieIcon.refreshAnimation(!animationPending);
                animationPending = false;
            } else {
                viewBinding.lottieIcon.cancelAnimation();
                final ImageHelper imageHelper = safeFragment.imageHelper;
                final ImageRequest.ImageRequestBuilder builder  = new ImageRequest.ImageRequestBuilder();
                builder.target = viewBinding.lottieIcon;
                builder.placeholderStyle = EnumValues.findPlaceholderStyle(2130969165);
                builder.uris.add(uri);
                builder.size = imageHelper.markerCache.size;
                builder.circleCrop = true;
                builder.shape = avatarShape;
                // Selected rows get a marker drawable for the avatar shape as a trailing item.
                // Unselected rows clear ImageCache2 and turn the placeholder off.
                if (selected) {
                    final ShaderCanvasDrawer decorator = imageHelper.markerCache.getOrCreateMarker(avatarShape);
                    builder.trailingItems.add(decorator);
                } else {
                    ImageCache2.clear();
                    builder.showPlaceholder = false;
                }
                BackgroundTaskLauncher.launch(builder);
            }
        }

        // subtitleText gets the formatted timestamp before bindStatus receives the same view.
        viewBinding.subtitleText.setText(ChatUtils2.formatTimestamp(viewBinding.subtitleText.getContext(), timestamp, false));
        bindRoot(viewBinding.rootLayout);
        bindStatus(viewBinding.statusIcon, viewBinding.subtitleText);

        // The peer's display name is built from the uri and its contact, then shown in timeText.
        // The pin icon sits on its left only when the conversation is pinned.
        ContactDisplayNameFormatter.DisplayNameParams dnParams = new ContactDisplayNameFormatter.DisplayNameParams();
        dnParams.peer = uri;
        dnParams.contact = ContactUtils.getContactByUri(dnParams.peer);
        final String displayName = (String) ContactDisplayNameFormatter.formatDisplayName(dnParams);

        viewBinding.timeText.setText(formatText(displayName, 1));
        boolean pinned = PinnedHistoryTracker.INSTANCE.isConversationPinned(conversationId);
        int pinIcon = pinned ? pinnedIconRes : 0;
        viewBinding.timeText.setCompoundDrawablesWithIntrinsicBounds(pinIcon, 0, 0, 0);

        // The action icon is visible only while the chat at uri is muted.
        viewBinding.actionIcon.setVisibility(((ChatMuteManagerImpl) ChatMuteManager.getInstance()).isChatMuted(uri) ? View.VISIBLE : View.GONE);

        // countText carries the subtitle and its icon, and is hidden when the subtitle is empty.
        if (TextUtils.isEmpty(chatSubtitle)) {
            viewBinding.countText.setVisibility(View.GONE);
        } else {
            viewBinding.countText.setText(formatText(chatSubtitle, 1));
            viewBinding.countText.setCompoundDrawablesWithIntrinsicBounds(subtitleIconRes, 0, 0, 0);
            viewBinding.countText.setVisibility(View.VISIBLE);
        }

        // A draft takes the place of the message preview: groupText is cleared and hidden, and
        // titleText shows the draft with the draft icon. Without a draft the preview goes through
        // showSubtitle, the same call on both chatbot branches.
        if (hasDraft()) {
            viewBinding.groupText.setText("");
            viewBinding.groupText.setVisibility(View.GONE);
            viewBinding.titleText.setText(draftMessage);
            final int resourceDraft = AttributeManager.INSTANCE.getResourceId(2130969808);
            viewBinding.titleText.setCompoundDrawablesWithIntrinsicBounds(resourceDraft, 0, 0, 0);
        } else {
            String subtitle = text;
            if (chatbotEntry) {
                showSubtitle(viewBinding, subtitle.toString());
            } else {
                showSubtitle(viewBinding, subtitle.toString());
            }
        }
    }

    @Override
    public boolean equals(Object entry) {
        // Compares unread count, displayed flag, uri, historyId, key, text, status icon and draft
        // text. chatSubtitle and the other icons are left out of the comparison.
        if (this == entry) return true;
        if (entry == null || getClass() != entry.getClass()) return false;

        final ChatListEntrySingleItem comp = (ChatListEntrySingleItem) entry;
        if (unreadCount != comp.unreadCount) return false;
        if (displayed != comp.displayed) return false;
        if (uri != null ? !uri.equals(comp.uri) : comp.uri != null) return false;
        if (historyId != null ? !historyId.equals(comp.historyId) : comp.historyId != null) return false;
        if (key != null ? !key.equals(comp.key) : comp.key != null) return false;
        if (text != null ? !text.equals(comp.text) : comp.text != null) return false;
        if (statusIconRes != comp.statusIconRes) return false;
        return draftMessage != null ? draftMessage.equals(comp.draftMessage) : comp.draftMessage == null;
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so rows that are equal always get the same
        // hash.
        return JavaUtils.hashCode(uri, unreadCount, displayed, historyId, key);
    }

    @UiThread
    public final void showSubtitle(@NonNull ChatListEntryBinding viewBinding, @NonNull String subtitle) {
        // Sets iconRes as the left drawable of titleText, replacing any draft icon. bind calls
        // this only for rows without a draft.
        viewBinding.groupText.setVisibility(View.GONE);
        viewBinding.titleText.setText(formatText(subtitle, 2));
        viewBinding.titleText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
