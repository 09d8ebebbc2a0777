/*
 * Represents one incoming text message in the chat list and binds it into a
 * ChatMessageTextIncomingBinding. It keeps a cached, trimmed copy of the text in mLinkifiedText,
 * plus the phone-number values taken from its link spans. formatText fills the cache and
 * onHistoryLoaded refreshes the value set. onContactsChanged empties both when a listed contact
 * owns one of those numbers, so the next formatText rebuilds the text. bindMessage performs a full
 * bind, while bindPayloads redraws only the link and state parts when payload 1 is present.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.chats.links.LinksManager;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;

public class IncomingTextMessageItem extends MessageLinkPreviews {

    /**
     * Cached text that formatText returns when linkify is requested; empty means it is not built
     * yet.
     */
    public CharSequence  mLinkifiedText;
    /**
     * Payload values of PhoneNumberSpan items from the last onHistoryLoaded call, matched against
     * contacts' normalized numbers in onContactsChanged.
     */
    public Set<String>   mLinkedUrls;

    public IncomingTextMessageItem(@NonNull final Context context,
                                   @NonNull BaseChatFragment fragment,
                                   @NonNull HistoryEntry entry) {
        super(context, fragment, entry);

        // Empty text marks the cache as unbuilt. formatText fills it, and onItemsUpdated and
        // onContactsChanged ignore updates while it is empty.
        mLinkifiedText = "";
        mLinkedUrls = new HashSet<>();
        logTag = "ChatMessageTextIncoming";

        loadLinks(context, false);
    }

    @Nullable
    @Override
    public ViewGroup getTouchTarget(@NonNull MotionEvent event) {
        // Returns null until a binding is attached; each binding-backed getter below uses the same
        // guard.
        ChatMessageTextIncomingBinding binding = (ChatMessageTextIncomingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        // The content layout becomes the touch target only when hitTestLinks accepts the event.
        return hitTestLinks(event) ? binding.contentLayout : null;
    }

    @NonNull
    @Override
    public CharSequence formatText(@NonNull CharSequence text, boolean isGroupMsg, int padding,
                                   boolean linkify) {
        if (linkify) {
            CharSequence result = text;
            // The cache is built on the first linkified call; later calls return it and ignore the
            // text argument, so changed text appears only after the cache is emptied.
            if (TextUtils.isEmpty(mLinkifiedText)) {
                // Building the cache also removes LinksManagerImpl's cached entry for this history
                // id.
                mLinkifiedText = HistoryEntryUtils.maybeTrimText(text, isGroupMsg, padding);
                ((LinksManagerImpl) LinksManager.getInstance()).removeCachedEntry(historyEntry.getHistoryId(), null, true);
            }
            // If trimming produced empty text, the original text is returned and the next call
            // tries to build the cache again.
            if (!TextUtils.isEmpty(mLinkifiedText)) {
                result = mLinkifiedText;
            }
            return result;
        } else {
            return text;
        }
    }

    @NonNull
    @Override
    public URI createUri() {
        // Group chat messages use the sender from getFrom, and one-to-one messages use getPeer.
        return historyEntry.isGC() ? ((GroupChatMessage) ((HistoryEntryData) historyEntry).getData()).getFrom() :
                ((ChatMessage) ((HistoryEntryData) historyEntry).getData()).getPeer();
    }

    @Override
    public boolean hasContent() {
        // Content exists when the message's tech value, read through the matching message type,
        // passes isValidTech.
        return !historyEntry.isGC()
                ? TechUtils.isValidTech(((ChatMessage) ((HistoryEntryData) historyEntry).getData()).getTech())
                : TechUtils.isValidTech(((GroupChatMessage) ((HistoryEntryData) historyEntry).getData()).getTech());
    }

    @Override
    public int getItemType() {
        return getMessageType(getChatMessage());
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        ChatMessageTextIncomingBinding binding = (ChatMessageTextIncomingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        // Returns the balloon no matter where the event falls.
        return binding.balloonView;
    }

    @Override
    @MethodMarker8
    public int getLayoutResId() {
        return 0;
    }

    public void bindMessage(@NonNull ChatMessageTextIncomingBinding binding, int position) {
        // Runs the base bind before any of the item-specific steps below.
        super.bind(binding, position);
        ChatMessage chatMessage = getChatMessage();
        ChatMessageTapToPreviewBinding balloonBinding = binding.includedLayout;
        // Add fixed controllers
        bindTapToPreview(balloonBinding.balloon, balloonBinding.imageView, balloonBinding.messageText, binding.subtitle);
        resetView(binding.bubbleContainer);
        // A full bind passes an empty payload list, while bindPayloads forwards its own payloads.
        renderLinks(binding.contentLayout, binding.footerLayout, position, Collections.EMPTY_LIST);
        applyTopPadding(binding.bubbleContainer);
        applyMaskIdAlt(binding.balloonView);
        bindGroupSender(binding.balloonView, binding.avatar, binding.senderName);
        // When isAllLinksResolved returns false, the reply container and time become visible and
        // the status, timestamp, gestures and body text are bound. Otherwise both views are hidden
        // and the body is left untouched.
        if (!isAllLinksResolved()) {
            binding.replyContainer.setVisibility(View.VISIBLE);
            binding.timeText.setVisibility(View.VISIBLE);
            // Add real controllers
            applyHighlightMask(binding.balloonView, position);
            bindPlainText(binding.footnote, formatMessageTimestamp(chatMessage));
            // Update footnote status
            final URI peer = chatMessage.getPeer();
            // Computed once and shared by the status icon and the lottie state, so both use the
            // same answer.
            final boolean isPlaying = isDisplayableGroupTarget(peer, MessageTypeUtils.mapStateReason(chatMessage.getStateReason()));
            bindStatusIcon(binding.statusIcon, peer, isPlaying);
            bindInstantMessageState(binding.lottieView, getMessageType(chatMessage), peer, isPlaying);
            // Update balloon controllers
            bindGestureDetector(binding.balloonView);
            // Time
            bindMessageIncomingStatus(chatMessage, binding.timeText);
            // Add the content
            TextView bodyView = binding.subtitle;
            CharSequence text = HistoryEntryUtils.getDisplayContent(historyEntry, chatMessage);
            bodyView.setText(applyHighlight(formatMessageText(bodyView.getContext(), text,
                    chatMessage.getIncoming(), chatMessage.getTech(), chatMessage.getContenttype(), false)));
            // Installs ClickSpanMovementMethod so the click spans in the body receive touch
            // events.
            bodyView.setMovementMethod(ClickSpanMovementMethod.getInstance());
            requestLinkObjects(bodyView);
        } else {
            binding.replyContainer.setVisibility(View.GONE);
            binding.timeText.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public TextView getMessageTextView() {
        ChatMessageTextIncomingBinding binding = (ChatMessageTextIncomingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.subtitle;
    }

    @Nullable
    @Override
    public ImageView getLeftStatusIcon() {
        ChatMessageTextIncomingBinding binding = (ChatMessageTextIncomingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.statusIcon;
    }

    @Nullable
    @Override
    public ImageView getRightStatusIcon() {
        ChatMessageTextIncomingBinding binding = (ChatMessageTextIncomingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.lottieView;
    }

    @Nullable
    @Override
    public TextView getTimeLabel() {
        ChatMessageTextIncomingBinding binding = (ChatMessageTextIncomingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.footnote;
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        // Generic entry point. The binding must be a ChatMessageTextIncomingBinding or the cast throws.
        bindMessage((ChatMessageTextIncomingBinding) binding, position);
    }

    /**
     * Collects the values of the updated link items while a formatted text is cached.
     *
     * @param historyId The related history id.
     * @param uuid      The related source id.
     * @param spans     The updated items.
     */
    @Override
    public void onHistoryLoaded(@NonNull HistoryID historyId, @Nullable String uuid, @NonNull List spans) {
        // The base class handles the update first; the value set is refreshed only while a text is
        // cached.
        super.onHistoryLoaded(historyId, uuid, spans);
        if (TextUtils.isEmpty(mLinkifiedText)) {
            return;
        }

        // Cleared before refilling, so the set holds only this update's values; an update with no
        // PhoneNumberSpan leaves it empty.
        mLinkedUrls.clear();

        // Unchecked cast, so every element must be a UrlSpan or the loop throws. Only
        // PhoneNumberSpan (phone number) spans contribute their payload value, and other spans are skipped.
        for (UrlSpan span : (List<UrlSpan>) spans) {
            if (span instanceof PhoneNumberSpan) {
                mLinkedUrls.add(((PhoneNumberSpan) span).payload.value);
            }
        }
    }

    @Override
    public boolean bindPayloads(@NonNull ViewDataBinding binding, int position, @NonNull List payloads) {
        ChatMessageTextIncomingBinding itemBinding = (ChatMessageTextIncomingBinding) binding;
        // Handles only lists that contain the boxed Integer 1; any other payload list returns
        // false.
        if (payloads.contains(1)) {
            final ChatMessage chatMessage = getChatMessage();
            // Unlike bindMessage, this passes the real payload list to renderLinks and leaves the
            // reply, time, footnote and body views untouched.
            renderLinks(itemBinding.contentLayout, itemBinding.footerLayout, position, payloads);
            applyMaskIdAlt(itemBinding.balloonView);
            bindGroupSender(itemBinding.balloonView, itemBinding.avatar, itemBinding.senderName);
            if (!isAllLinksResolved()) {
                final boolean isPlaying = isDisplayableGroupTarget(chatMessage.getPeer(), MessageTypeUtils.mapStateReason(chatMessage.getStateReason()));
                applyHighlightMask(itemBinding.balloonView, position);
                bindInstantMessageState(itemBinding.lottieView, getMessageType(chatMessage), chatMessage.getPeer(), isPlaying);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onContactsChanged(@NonNull Set favourites,
                                   @NonNull Set participants,
                                   @NonNull Set onlineContacts) {
        super.onContactsChanged(favourites, participants, onlineContacts);

        if (TextUtils.isEmpty(mLinkifiedText)) {
            return;
        }

        // Ids from the three sets are merged into one list, so an id found in several sets is
        // simply looked up again. Elements must be Long ids, or the loop's cast throws.
        final int participantsSize = participants.size();
        final int size = favourites.size() + participantsSize + onlineContacts.size();
        final List<Long> ids = new ArrayList<>(size);
        ids.addAll(favourites);
        ids.addAll(participants);
        ids.addAll(onlineContacts);
        boolean clear = false;
        for (Long id : ids) {
            // Ids with no known contact are skipped.
            Contact3 contact = ContactManager.getInstance().getContactById(id);
            if (contact == null) {
                continue;
            }
            for (PhoneNumber number : contact.numbers) {
                // Example: if a span carried the value 5551234 and a listed contact has a number
                // whose normalizedValue is 5551234, the search stops and the cache is emptied.
                if (mLinkedUrls.contains(number.normalizedValue)) {
                    clear = true;
                    break;
                }
            }
            if (clear) {
                break;
            }
        }
        // Emptying the cache makes the next linkified formatText rebuild it and remove the
        // LinksManagerImpl entry again.
        if (clear) {
            mLinkifiedText = "";
            mLinkedUrls.clear();
        }
    }

    public final int getMessageType(@NonNull ChatMessage message) {
        // Group messages are checked first and typed with the group helper; other messages use the
        // plain helper.
        if (message instanceof GroupChatMessage) {
            return MessageTypeUtils.getGroupMessageType((GroupChatMessage) message);
        }
        return MessageTypeUtils.getMessageType(message);
    }

}
