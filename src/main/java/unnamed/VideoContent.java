/*
 * Holds fixed references to the seventeen views of a chat row showing a file transfer, plus one
 * bindable balloon-size value. A generated subclass finds the views in the inflated layout and
 * passes them to the constructor, which stores each one once. The subclass also supplies setModel,
 * which binds the size to the views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

/**
 * Abstract binding of the incoming file transfer row (chat_message_file_transfer_incoming), which
 * ChatFileTransferIncomingMessage binds; ChatMessageFileTransferIncomingBindingImpl is its impl. Every view field is final
 * and set once by the constructor; the balloon size is the one variable.
 */
public abstract class VideoContent extends ViewDataBinding {
    @NonNull
    public final ImageView acceptButton;
    @NonNull
    public final ImageView cancelButton;
    @NonNull
    public final ImageView retryButton;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final OverlayImageView thumbnail;
    @NonNull
    public final LinearLayout dateHeader;
    @NonNull
    public final ChatMessageBalloonView balloon;
    @NonNull
    public final ProgressWheel progressWheel;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final FontTextView senderText;
    @NonNull
    public final FontTextView statusText;
    @NonNull
    public final FontTextView timeText;
    @NonNull
    public final FontTextView deliveryIcon;
    @NonNull
    public final FontTextView fileInfoText;
    /**
     * The group sender's avatar, beside the balloon.
     */
    @NonNull
    public final ImageView contentLayout;
    @NonNull
    public final WMCLottieView typeIcon;
    /**
     * The group sender's name label.
     */
    @NonNull
    public final FontTextView selectionIcon;

    @Bindable
    public ChatMessageBalloonSize viewModel;

    /**
     * Five parameters are ImageView and six are FontTextView, so swapping two same-typed arguments
     * still compiles but wires the wrong view to a field; the subclass must pass them in exactly
     * this order.
     */
    public VideoContent(Object bindingComponent, View root, int localFieldCount, ImageView acceptButton,
            ImageView cancelButton, ImageView retryButton, ImageView avatar, OverlayImageView thumbnail,
            LinearLayout dateHeader, ChatMessageBalloonView balloon, ProgressWheel progressWheel,
            RelativeLayout rootView, FontTextView senderText, FontTextView statusText, FontTextView timeText,
            FontTextView deliveryIcon, FontTextView fileInfoText, ImageView contentLayout, WMCLottieView typeIcon,
            FontTextView selectionIcon) {
        // localFieldCount tells ViewDataBinding how many observable local fields to track for
        // change notifications.
        super(bindingComponent, root, localFieldCount);
        // The references stay final and are never re-read from the layout, so they stay valid only
        // while this binding's root view is in use.
        this.acceptButton = acceptButton;
        this.cancelButton = cancelButton;
        this.retryButton = retryButton;
        this.avatar = avatar;
        this.thumbnail = thumbnail;
        this.dateHeader = dateHeader;
        this.balloon = balloon;
        this.progressWheel = progressWheel;
        this.rootView = rootView;
        this.senderText = senderText;
        this.statusText = statusText;
        this.timeText = timeText;
        this.deliveryIcon = deliveryIcon;
        this.fileInfoText = fileInfoText;
        this.contentLayout = contentLayout;
        this.typeIcon = typeIcon;
        this.selectionIcon = selectionIcon;
    }

    /**
     * The balloon's width and height; null binds a size of 0 by 0.
     */
    public abstract void setModel(@Nullable ChatMessageBalloonSize viewModel);
}
