/*
 * Binds a chat message row that shows a link preview, using the
 * ChatMessageLinkPreviewOutgoingBinding layout. bind has to run first: it keeps the binding and
 * position in the shared LinkBinder fields, styles the balloon with the base class's mask helpers,
 * fills the time label and both status icons from the history entry, and attaches tap handling to
 * the balloon. The icon, label and touch-target getters then read their views from that kept
 * binding.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.HistoryEntry;

import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Link preview bubble of an incoming message (MessageLinkPreviews.createLinkView), on view type 35
 * (chat_message_link_preview_outgoing). The twin of ChatMessageLinkIncoming; a tap on the balloon
 * opens the link (ClickDispatcher3). The view getters return null until bind has stored a binding.
 */
public class TextLinkPreview extends LinkBinder {

    public TextLinkPreview(Context context, BaseChatFragment fragment, HistoryEntry historyEntry, LinkData linkData, BaseMessageItem message) {
        super(context, fragment, historyEntry, linkData, message);
        // Set after super returns, so this tag is the one in place once construction ends.
        logTag = "TextLinkPreview";
    }

    @Override
    @Nullable
    public ImageView getLeftStatusIcon() {
        ChatMessageLinkPreviewOutgoingBinding binding = (ChatMessageLinkPreviewOutgoingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.statusIcon;
    }

    @Override
    @Nullable
    public ImageView getRightStatusIcon() {
        ChatMessageLinkPreviewOutgoingBinding binding = (ChatMessageLinkPreviewOutgoingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.lottieAnimation;
    }

    @Override
    @Nullable
    public TextView getTimeLabel() {
        ChatMessageLinkPreviewOutgoingBinding binding = (ChatMessageLinkPreviewOutgoingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.subtitleText;
    }

    @Override
    public int getLayoutResId() {
        return 35;
    }

    @Override
    public TextView getTextView(@NonNull ViewDataBinding viewDataBinding) {
        // Casts the given binding directly, so it must be a ChatMessageLinkPreviewOutgoingBinding;
        // unlike the getters, this reads the argument, not the stored binding.
        return ((ChatMessageLinkPreviewOutgoingBinding) viewDataBinding).linkText;
    }

    @Override
    public void bind(@NonNull ViewDataBinding dataBinding, int position) {
        ChatMessageLinkPreviewOutgoingBinding binding = (ChatMessageLinkPreviewOutgoingBinding) dataBinding;
        // Stored before anything else, so the getters and base helpers that read this.binding see
        // the row being bound.
        this.binding = binding;
        this.position = position;

        this.applyTopPadding(binding.balloonContainer);
        this.applyMaskId(binding.messageBalloon);
        this.applyMaskBorderId(binding.messageBalloon);
        this.applyMaskOverlay(binding.messageBalloon, position);

        this.setTextContent(binding.subtitleText, historyEntry);
        this.setIconForEntry(binding.statusIcon, historyEntry);
        this.setLottieIconForEntry(binding.lottieAnimation, historyEntry);
        this.bindGestureDetector(binding.messageBalloon);

        // INVISIBLE rather than GONE, so a hidden thumbnail still keeps its space in the layout.
        binding.thumbnail.setVisibility(showThumbnail ? View.VISIBLE : View.INVISIBLE);

        // The preview is loaded on the first bind only.
        if (!recycled) {
            LinkBinder.bindLinkPreview(linkData, binding.previewImage, binding.previewIcon, binding.previewTitle, binding.linkText, binding.previewContainer, displayUrl);
            // Once set, later binds skip the load, whatever binding they receive.
            recycled = true;
        }

        // A new click listener is attached on every bind, replacing the balloon's previous one.
        binding.messageBalloon.setOnClickListener(new ClickDispatcher3(this));
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        ChatMessageLinkPreviewOutgoingBinding binding = (ChatMessageLinkPreviewOutgoingBinding) this.binding;
        if (binding == null)
            return null;
        // The balloon is returned whatever the event, so every touch is routed to it.
        return binding.messageBalloon;
    }
}
