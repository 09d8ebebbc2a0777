/*
 * Shows one chat message as a balloon row: bind stores the binding and position, writes the
 * message text with alternate emoji codes replaced, sets its size, applies balloon masks and
 * padding, then binds timestamp, delivery status, sender, a click listener and group sender. The
 * icon and time getters read views from the stored binding and return null until bind has run. The
 * item type comes from the wrapped ChatMessage, with a separate mapping for group messages.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageActions extends BaseMessageItem<ChatMessageItemBinding12> {

    public static final int VIEW_TYPE = 0;

    public ChatMessageActions(
        Context context,
        BaseChatFragment ownerFragment,
        HistoryEntry historyEntry) {
        super(context, ownerFragment, historyEntry);
        // The tag differs from the class name; log lines from this item carry this string.
        logTag = "ChatMessageEmojisIncoming";
    }

    @Override
    @Nullable
    @MethodMarker8
    public ImageView getLeftStatusIcon() {
        // Null until bind stores a binding; after that it is the attachment icon view, which bind
        // fills with the status icon.
        return (binding == null) ? null : binding.attachmentIcon;
    }

    @Override
    @Nullable
    @MethodMarker8
    public ImageView getRightStatusIcon() {
        return (binding == null) ? null : binding.lottieView;
    }

    @Override
    @Nullable
    @MethodMarker8
    public TextView getTimeLabel() {
        return (binding == null) ? null : binding.subtitleText;
    }

    public ChatMessage getChatMessage() {
        // Assumes the history entry is a HistoryEntryData wrapping a ChatMessage; any other entry
        // throws ClassCastException here, in bind and in getItemType.
        return (ChatMessage) ((HistoryEntryData) historyEntry).getData();
    }

    @Override
    public void bind(@NonNull ChatMessageItemBinding12 binding, int position) {
        this.binding = binding;
        this.position = position;

        final ChatMessage chatMessage = getChatMessage();
        final String content = EmojiProcessor.replaceAlternateCodes(chatMessage.getContent()).toString();
        binding.titleText.setText(content);
        // getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX; a scaled unit
        // would enlarge the size a second time.
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.titleText.getContext().getResources().getDimension(R.dimen.chat_png_size));

        resetView(binding.footerLayout);
        applyMaskIdAlt(binding.balloonView);

        applyHighlightMask(binding.balloonView, position);
        applyMaskOverlay(binding.balloonView, position);
        applyTopPadding(binding.contentLayout);

        // Display message date
        bindPlainText(binding.subtitleText, formatMessageTimestamp(chatMessage));

        // Display message status
        final boolean displayDeliveryStatus =
            isDisplayableGroupTarget(chatMessage.getPeer(),
                MessageTypeUtils.mapStateReason(chatMessage.getStateReason()));
        // Computed once and shared with the instant-message state below, so both views agree on
        // whether delivery status shows.
        bindStatusIcon(binding.attachmentIcon, chatMessage.getPeer(), displayDeliveryStatus);

        int messageType = MessageTypeUtils.getMessageType(chatMessage);
        bindInstantMessageState(binding.lottieView, messageType,
            chatMessage.getPeer(),
            displayDeliveryStatus);

        bindGestureDetector(binding.balloonView);

        // Display message sender name
        bindMessageIncomingStatus(chatMessage, binding.senderText);

        // init link click listener
        final TextView textView = binding.titleText;
        String contentString = EmojiProcessor.replaceAlternateCodes(chatMessage.getContent()).toString();
        // A negative code point means the content holds no PNG emoji; setting null clears any
        // listener left from an earlier bind of this view.
        int pngCodePoint = EmojiProcessor.getCodePoint(contentString);
        // contains a PNG or not
        if (pngCodePoint < 0) {
            textView.setOnClickListener(null);
        } else {
            textView.setOnClickListener(new ViewClickHandler(this, contentString));
        }

        // display sender in case of group chat
        bindGroupSender(binding.balloonView, binding.statusIcon, binding.timeText);

        // Asked on every bind; the chat's sticker controller plays the emoji's extra media at most
        // once per entry.
        chatContext.getStickerController().requestExtraMediaForContent(historyEntry, content);
    }

    @Override
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent event) {
        return (binding == null) ? null : binding.balloonView;
    }

    @Override
    @UiThread
    public void applyMaskIdAlt(@NonNull ChatMessageBalloonView balloonView) {
        super.applyMaskIdAlt(balloonView);
        // Runs after the base setup, so the paint mask always ends up off for this item.
        balloonView.setPaintMask(false);
    }

    @Override
    public int getItemType() {
        ChatMessage message = getChatMessage();

        // Group messages take the group mapping; every other message uses getMessageType, the same
        // value bind passes for the state icon.
        if (message instanceof GroupChatMessage) {
            return MessageTypeUtils.getGroupMessageType((GroupChatMessage) message);
        }

        return MessageTypeUtils.getMessageType(message);
    }

    @Override
    @MethodMarker8
    public int getLayoutResId() {
        return 33;
    }
}
