/*
 * Holds the views of an outgoing file transfer chat row along with the balloon size that the row's
 * binding expressions read. A concrete subclass hands the inflated views to the constructor. The
 * constructor forwards the binding component, the root and the local field count to
 * ViewDataBinding, then keeps each view for direct access. Code that shows a row calls
 * setViewModel with a size. How that size reaches the views is decided by the subclass's
 * implementation, since the method is abstract here.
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
 * Abstract binding of the outgoing file transfer row (chat_message_file_transfer_outgoing), which
 * FileTransferOutgoingMessage binds; ChatMessageFileTransferOutgoingBindingImpl is its impl. Every view field is final
 * and set once by the constructor; the balloon size is the one variable.
 */
public abstract class ViewDataBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView preview;
    @NonNull
    public final ImageView actionButton;
    @NonNull
    public final ImageView cancelButton;
    @NonNull
    public final ImageView retryButton;
    @NonNull
    public final OverlayImageView thumbnail;
    @NonNull
    public final LinearLayout messageContainer;
    @NonNull
    public final ChatMessageBalloonView balloon;
    @NonNull
    public final ProgressWheel progressWheel;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final FontTextView fileName;
    @NonNull
    public final FontTextView fileDetails;
    @NonNull
    public final FontTextView time;
    @NonNull
    public final ImageView selectionView;
    @NonNull
    public final WMCLottieView statusIcon;
    @NonNull
    public final FontTextView infoView;

    @Bindable
    public ChatMessageBalloonSize viewModel;

    public ViewDataBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView preview,
            ImageView actionButton, ImageView cancelButton, ImageView retryButton, OverlayImageView thumbnail,
            LinearLayout messageContainer, ChatMessageBalloonView balloon, ProgressWheel progressWheel,
            RelativeLayout rootLayout, FontTextView fileName, FontTextView fileDetails, FontTextView time,
            ImageView selectionView, WMCLottieView statusIcon, FontTextView infoView) {
        // The superclass must be set up first, because it records the root view that the binding
        // belongs to.
        super(bindingComponent, root, localFieldCount);
        this.preview = preview;
        this.actionButton = actionButton;
        this.cancelButton = cancelButton;
        this.retryButton = retryButton;
        this.thumbnail = thumbnail;
        this.messageContainer = messageContainer;
        this.balloon = balloon;
        this.progressWheel = progressWheel;
        this.rootLayout = rootLayout;
        this.fileName = fileName;
        this.fileDetails = fileDetails;
        this.time = time;
        this.selectionView = selectionView;
        this.statusIcon = statusIcon;
        this.infoView = infoView;
    }

    /**
     * The balloon's width and height; null binds a size of 0 by 0.
     */
    public abstract void setViewModel(@Nullable ChatMessageBalloonSize viewModel);
}
