/*
 * Chat list item for a message carrying a link, built on LinkBinder with the LinkData and
 * BaseMessageItem it is given. bind stores the binding and position, applies padding and balloon
 * masks, and fills the subtitle, status icon and animation from historyEntry. It also loads the
 * link preview the first time it runs and sets a click listener. The getters and
 * getTouchTargetView return null until bind has run.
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

public class ChatMessageLinkIncoming extends LinkBinder {

    public static final int VIEW_TYPE_ID = 0;

    public ChatMessageLinkIncoming(Context context, BaseChatFragment fragment, HistoryEntry historyEntry, LinkData linkData, BaseMessageItem message) {
        super(context, fragment, historyEntry, linkData, message);
        // set log tag
        logTag = "ChatMessageLinkIncoming";
    }

    /**
     * Returns null before the first bind, since only bind sets the binding.
     */
    @Override
    @Nullable
    @MethodMarker8
    public ImageView getLeftStatusIcon() {
        LinkIncomingItemBinding binding = (LinkIncomingItemBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.statusIcon;
    }

    @Override
    @Nullable
    @MethodMarker8
    public ImageView getRightStatusIcon() {
        LinkIncomingItemBinding binding = (LinkIncomingItemBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.lottieAnimation;
    }

    @Override
    @Nullable
    @MethodMarker8
    public TextView getTimeLabel() {
        LinkIncomingItemBinding binding = (LinkIncomingItemBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.subtitleText;
    }

    @Override
    @MethodMarker8
    public int getLayoutResId() {
        // A fixed value. bind and getTextView cast to LinkIncomingItemBinding, so the layout it
        // selects must produce that class.
        return 36;
    }

    /**
     * Gives the base class the view that shows the link text. The binding passed in must be a
     * LinkIncomingItemBinding.
     */
    @Override
    public TextView getTextView(@NonNull ViewDataBinding viewDataBinding) {
        return ((LinkIncomingItemBinding) viewDataBinding).linkText;
    }

    @Override
    public void bind(@NonNull ViewDataBinding dataBinding, int position) {
        // Kept in the fields so the getters can reach these views later.
        LinkIncomingItemBinding binding = (LinkIncomingItemBinding) dataBinding;
        this.binding = binding;
        this.position = position;

        this.applyTopPadding(binding.balloonContainer);

        this.applyMaskId(binding.messageBalloon);

        this.applyMaskBorderId(binding.messageBalloon);

        this.applyMaskOverlay(binding.messageBalloon, position);

        // Bind items to views
        this.setTextContent(binding.subtitleText, historyEntry);

        this.setIconForEntry(binding.statusIcon, historyEntry);

        this.setLottieIconForEntry(binding.lottieAnimation, historyEntry);

        this.bindGestureDetector(binding.messageBalloon);

        // Set thumbnail visibility
        binding.thumbnail.setVisibility(showThumbnail ? View.VISIBLE : View.INVISIBLE);

        // Load link preview
        if (!recycled) {
            // recycled stays true after this first load, so later bind calls on this item leave
            // the preview views as they are.
            LinkBinder.bindLinkPreview(linkData, binding.previewImage, binding.previewIcon, binding.previewTitle, binding.linkText, binding.previewContainer, displayUrl);
            recycled = true;
        }

        // Update click listener
        binding.messageBalloon.setOnClickListener(ClickHandler3.forLinkItem(this));
    }

    /**
     * Touches go to the balloon, or to no view before bind has run.
     */
    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        LinkIncomingItemBinding binding = (LinkIncomingItemBinding) this.binding;
        if (binding == null)
            return null;
        return binding.messageBalloon;
    }
}
