/*
 * Keeps direct references to the views of one data-bound layout, so item code can reach them
 * without looking views up by id. The base ViewDataBinding is set up with the binding component,
 * the root view and the local field count, and then each view passed in is stored once in a final
 * field. No field is changed after construction.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Data-binding holder for the incoming MMS layout (chat_message_mms_incoming): the balloon, the
 * parts list, the pending panel with its texts and the transfer controls. ChatItemBinding fills
 * it; MmsIncomingMessageItem reads the views.
 */
public abstract class ChatItemBindingBase extends ViewDataBinding {
    /**
     * Every field is final and set only in the constructor, so a binding keeps the same view
     * objects for as long as it lives; showing other views takes a new binding object.
     */
    @NonNull
    public final FrameLayout progressFrame;
    @NonNull
    public final ImageView actionView;
    @NonNull
    public final ImageView controlsView;
    @NonNull
    public final ImageView detailsView;
    @NonNull
    public final ImageView centeredView;
    @NonNull
    public final ImageView thumbnailView;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * The balloon has the ChatMessageBalloonView type, so the view passed here must be that class
     * or a subclass, not a plain View.
     */
    @NonNull
    public final ChatMessageBalloonView balloon;
    @NonNull
    public final ProgressWheel progressWheel;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout pendingView;
    @NonNull
    public final RelativeLayout errorPanel;
    /**
     * This is the nested RecyclerView inside the item, separate from any list that holds the item
     * itself.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FontTextView statusText;
    @NonNull
    public final FontTextView subtitleText;
    @NonNull
    public final FontTextView sizeText;
    @NonNull
    public final FontTextView percentView;
    @NonNull
    public final FontTextView headerView;
    @NonNull
    public final FontTextView footerView;
    @NonNull
    public final ImageView fileIcon;
    @NonNull
    public final WMCLottieView previewView;
    @NonNull
    public final FontTextView fileNameText;

    /**
     * The parameter order is the one ChatItemBinding passes the views in, not the field order.
     */
    public ChatItemBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount,
            FrameLayout progressFrame, ImageView actionView, ImageView controlsView, ImageView detailsView,
            ImageView centeredView, ImageView thumbnailView, LinearLayout contentLayout, ChatMessageBalloonView balloon,
            ProgressWheel progressWheel, RelativeLayout rootLayout, RelativeLayout pendingView, RelativeLayout errorPanel,
            RecyclerView recyclerView, FontTextView statusText, FontTextView subtitleText, FontTextView sizeText,
            FontTextView percentView, FontTextView headerView, FontTextView footerView, ImageView fileIcon,
            WMCLottieView previewView, FontTextView fileNameText) {
        // Java requires the base constructor to run first; ViewDataBinding uses localFieldCount as
        // the number of observable local fields it tracks for this binding.
        super(bindingComponent, root, localFieldCount);
        // Parameters are matched by position, not by name, so swapping two of the same type, such
        // as any of the seven FontTextView or six ImageView ones, still compiles but stores the
        // wrong view.
        this.progressFrame = progressFrame;
        this.actionView = actionView;
        this.controlsView = controlsView;
        this.detailsView = detailsView;
        this.centeredView = centeredView;
        this.thumbnailView = thumbnailView;
        this.contentLayout = contentLayout;
        this.balloon = balloon;
        this.progressWheel = progressWheel;
        this.rootLayout = rootLayout;
        this.pendingView = pendingView;
        this.errorPanel = errorPanel;
        this.recyclerView = recyclerView;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.sizeText = sizeText;
        this.percentView = percentView;
        this.headerView = headerView;
        this.footerView = footerView;
        this.fileIcon = fileIcon;
        this.previewView = previewView;
        this.fileNameText = fileNameText;
    }
}
