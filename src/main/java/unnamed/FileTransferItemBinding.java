/*
 * Keeps typed, final references to the views of one file-transfer balloon; each is set exactly
 * once, in the constructor, after the ViewDataBinding base has received the binding component,
 * root view and local field count.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Holds the views of the file-transfer balloon (layout chat_message_vcard_chatbot_contact_incoming):
 * ChatMessageVcardChatbotContactIncomingBindingImpl fills it, FileTransferItem binds it. The constructor takes the views in the order
 * ChatMessageVcardChatbotContactIncomingBindingImpl passes them.
 */
public abstract class FileTransferItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView actionsView;
    @NonNull
    public final ImageView downloadButton;
    @NonNull
    public final ImageView groupSenderIcon;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ImageView iconView;
    /**
     * A nested binding for the included contact row, not a single view; the row's own views are
     * reached through it.
     */
    @NonNull
    public final ChatMessageRowVcardChatbotContactBinding includedContact;
    @NonNull
    public final LinearLayout transferContainer;
    @NonNull
    public final ChatMessageBalloonView balloonView;
    /**
     * This LinearLayout field is not the View that ViewDataBinding.getRoot() returns; that one is
     * the root parameter handed to super.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ProgressWheel progressWheel;
    /**
     * Assigned from the rootLayout parameter, not from the constructor's root parameter, so the
     * two can be different views.
     */
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final FontTextView sizeText;
    @NonNull
    public final FontTextView groupSenderName;
    @NonNull
    public final FontTextView incomingStatusText;
    @NonNull
    public final FontTextView plainText;
    @NonNull
    public final ImageView rejectButton;
    @NonNull
    public final WMCLottieView lottieView;
    @NonNull
    public final FontTextView nameText;
    @NonNull
    public final FontTextView sizeWarningText;
    @NonNull
    public final FontTextView statusText;

    /**
     * Six ImageView and seven FontTextView parameters share a type, so passing two of them in
     * swapped order still compiles but binds each field to the wrong view; the order must match
     * the field assignments below.
     */
    public FileTransferItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView actionsView,
            ImageView downloadButton, ImageView groupSenderIcon, ImageView statusIcon, ImageView iconView,
            ChatMessageRowVcardChatbotContactBinding includedContact, LinearLayout transferContainer, ChatMessageBalloonView balloonView,
            LinearLayout rootView, ProgressWheel progressWheel, RelativeLayout rootLayout, FontTextView sizeText,
            FontTextView groupSenderName, FontTextView incomingStatusText, FontTextView plainText,
            ImageView rejectButton, WMCLottieView lottieView, FontTextView nameText, FontTextView sizeWarningText,
            FontTextView statusText) {
        // Java requires the base constructor to run first, so the binding base is set up before
        // any field here is assigned.
        super(bindingComponent, root, localFieldCount);
        // The assignments take one parameter each, with no checks; a null passed in is stored as
        // it is, despite the @NonNull marks.
        this.actionsView = actionsView;
        this.downloadButton = downloadButton;
        this.groupSenderIcon = groupSenderIcon;
        this.statusIcon = statusIcon;
        this.iconView = iconView;
        this.includedContact = includedContact;
        this.transferContainer = transferContainer;
        this.balloonView = balloonView;
        this.rootView = rootView;
        this.progressWheel = progressWheel;
        this.root = rootLayout;
        this.sizeText = sizeText;
        this.groupSenderName = groupSenderName;
        this.incomingStatusText = incomingStatusText;
        this.plainText = plainText;
        this.rejectButton = rejectButton;
        this.lottieView = lottieView;
        this.nameText = nameText;
        this.sizeWarningText = sizeWarningText;
        this.statusText = statusText;
    }
}
