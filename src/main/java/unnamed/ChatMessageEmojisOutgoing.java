/*
 * Chat list item that shows a message body inside a message balloon, after EmojiProcessor rewrites
 * its alternate codes. bind casts the supplied binding and keeps it with the position, fills the
 * title, subtitle and status views from the ChatMessage held in historyEntry, and wires click and
 * gesture handling. The three view getters and getTouchTargetView read the kept binding, so they
 * return null until bind has run once. getItemType and bind pick the message type the same way, by
 * whether the message is a GroupChatMessage.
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
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public final class ChatMessageEmojisOutgoing extends BaseMessageItem {

    public static final int VIEW_TYPE_ID = 0;

    public ChatMessageEmojisOutgoing(Context context, BaseChatFragment adapter, HistoryEntry historyEntry) {
        super(context, adapter, historyEntry);
        // set log tag
        logTag = "ChatMessageEmojisOutgoing";
    }

    /**
     * Gives the status icon from the last bound binding, or null when bind has not yet run.
     */
    @Override
    @Nullable
    @MethodMarker8
    public ImageView getLeftStatusIcon() {
        ChatMessageEmojisOutgoingBinding binding = (ChatMessageEmojisOutgoingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.statusIcon;
    }

    /**
     * Returns the lottieAnimation view as the right-hand status view, or null before bind.
     */
    @Override
    @Nullable
    @MethodMarker8
    public ImageView getRightStatusIcon() {
        ChatMessageEmojisOutgoingBinding binding = (ChatMessageEmojisOutgoingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.lottieAnimation;
    }

    @Override
    @Nullable
    @MethodMarker8
    public TextView getTimeLabel() {
        ChatMessageEmojisOutgoingBinding binding = (ChatMessageEmojisOutgoingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.subtitleText;
    }

    @Override
    @MethodMarker8
    public int getLayoutResId() {
        // A fixed value. bind casts the binding it receives to ChatMessageEmojisOutgoingBinding,
        // so the layout this value selects must produce that class.
        return 34;
    }

    @Override
    public void bind(@NonNull ViewDataBinding dataBinding, int position) {
        ChatMessageEmojisOutgoingBinding binding = (ChatMessageEmojisOutgoingBinding) dataBinding;
        // Kept so the getters and getTouchTargetView can reach these views after bind returns.
        this.binding = binding;
        this.position = position;

        // historyEntry must be a HistoryEntryData whose data is a ChatMessage, otherwise these
        // casts throw ClassCastException.
        ChatMessage msg = (ChatMessage) ((HistoryEntryData) historyEntry).getData();

        // Data to present
        String value = EmojiProcessor.replaceAlternateCodes(msg.getContent()).toString();

        // Set the value
        binding.titleText.setText(value);

        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX. Using
        // the default sp unit would scale it a second time.
        float newValue = binding.titleText.getContext().getResources().getDimension(2131166030);
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newValue);

        // Reset item view
        this.resetView(binding.balloonContainer);

        // Set mask id
        this.applyMaskIdAlt(binding.messageBalloon);

        // Set the highlight mask for search
        this.applyHighlightMask(binding.messageBalloon, position);

        // Set mask overlay for attachments
        this.applyMaskOverlay(binding.messageBalloon, position);

        // Set top padding, if needed
        this.applyTopPadding(binding.balloonContainer);

        // build subtitle and hide ack status
        String subtitle = formatMessageTimestamp(msg);
        TextView ackStatus = binding.statusText;
        HistoryEntry entry = historyEntry;
        if (entry != null) {
            entry.getHistoryId();
        }
        // The ack status view is hidden for every message this item binds.
        ackStatus.setVisibility(View.GONE);
        // Bind items to views
        this.bindPlainText(binding.subtitleText, subtitle);
        // Computed once and passed to both the status icon and the animation state, so the two
        // views agree.
        boolean isDisplayable = isDisplayableGroupTarget(msg.getPeer(), MessageTypeUtils.mapStateReason(msg.getStateReason()));
        this.bindStatusIcon(binding.statusIcon, msg.getPeer(),
                (isDisplayable));

        // Group messages use the group mapping and all others use the plain mapping, matching
        // getItemType.
        this.bindInstantMessageState(binding.lottieAnimation,
                msg instanceof GroupChatMessage ? MessageTypeUtils.getGroupMessageType((GroupChatMessage) msg) : MessageTypeUtils.getMessageType(msg),
                msg.getPeer(),
                isDisplayable);
        this.bindPinIcon(binding.avatar);
        this.bindGestureDetector(binding.messageBalloon);
        this.bindMessageReadStatus(msg, binding.timeText);


        View.OnClickListener clickListener;
        FontTextView emojititle = binding.titleText;

        String message = EmojiProcessor.replaceAlternateCodes(msg.getContent()).toString();
        // The text is rebuilt the same way as value. A negative getCodePoint result removes the
        // listener, which also clears any listener left on a reused view from an earlier bind.
        int firstEmojiPosition = EmojiProcessor.getCodePoint(message);
        if (firstEmojiPosition < 0) {
            emojititle.setOnClickListener(null);
        } else {
            clickListener = new ViewClickHandler(this, message);
            emojititle.setOnClickListener(clickListener);
        }

        this.bindSenderLabel(binding.messageBalloon);

        // Passes the displayed text so the sticker controller can fetch extra media for it.
        chatContext.stickerController.requestExtraMediaForContent(historyEntry, value);

    }

    /**
     * Runs the base masking first, then turns off mask painting on the balloon for this item.
     */
    @Override
    @UiThread
    public void applyMaskIdAlt(@NonNull ChatMessageBalloonView balloonView) {
        super.applyMaskIdAlt(balloonView);
        balloonView.setPaintMask(false);
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        ChatMessageEmojisOutgoingBinding binding = (ChatMessageEmojisOutgoingBinding) this.binding;
        if (binding == null)
            return null;
        return binding.messageBalloon;
    }

    /**
     * Reads the same ChatMessage as bind, so the same cast rule applies.
     */
    @Override
    public int getItemType() {
        ChatMessage chatMessage = (ChatMessage) ((HistoryEntryData) historyEntry).getData();
        return chatMessage instanceof GroupChatMessage ? MessageTypeUtils.getGroupMessageType((GroupChatMessage) chatMessage) : MessageTypeUtils.getMessageType(chatMessage);
    }
}
