/*
 * Holds typed references to the views of one outgoing chatbot contact row, so the binding item
 * reaches them as fields. A subclass passes every view into the one constructor. That constructor
 * hands bindingComponent, root and localFieldCount to ViewDataBinding and stores the rest, so the
 * set of views is fixed once the binding is built.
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
 * Abstract binding of the outgoing chatbot contact vCard row (chat_message_vcard_chatbot_contact_outgoing),
 * which ChatFileTransferOutgoingItem binds; ChatMessageRowBinding is its impl. The contact is the included
 * chat_message_row_vcard_chatbot_contact. Every view field is final and set once by the constructor.
 */
public abstract class VCardChatbotContactOutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView acceptAction;
    @NonNull
    public final ImageView cancelAction;
    @NonNull
    public final ImageView retryAction;
    @NonNull
    public final ImageView thumbnail;
    /**
     * The included contact layout has its own binding, so the contact's views are reached through
     * this field rather than through fields of this class.
     */
    @NonNull
    public final ChatMessageRowVcardChatbotContactBinding chatbotContactBinding;
    @NonNull
    public final LinearLayout fileLayout;
    @NonNull
    public final ChatMessageBalloonView bubble;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ProgressWheel progressWheel;
    @NonNull
    public final RelativeLayout header;
    @NonNull
    public final RelativeLayout infoLayout;
    @NonNull
    public final FontTextView fileName;
    @NonNull
    public final FontTextView subtitle;
    @NonNull
    public final ImageView timestamp;
    @NonNull
    public final WMCLottieView statusIcon;
    @NonNull
    public final FontTextView deliveryInfo;
    @NonNull
    public final FontTextView fileIcon;
    @NonNull
    public final FontTextView fileSize;

    /**
     * Arguments are positional and many share a type: six are ImageView (avatar, acceptAction,
     * cancelAction, retryAction, thumbnail, timestamp) and five are FontTextView. Swapping two of
     * the same type in the caller still compiles but binds the wrong views.
     */
    public VCardChatbotContactOutBinding(Object bindingComponent, View root, int localFieldCount, ImageView avatar,
            ImageView acceptAction, ImageView cancelAction, ImageView retryAction, ImageView thumbnail,
            ChatMessageRowVcardChatbotContactBinding chatbotContactBinding, LinearLayout fileLayout, ChatMessageBalloonView bubble,
            LinearLayout contentLayout, ProgressWheel progressWheel, RelativeLayout header, RelativeLayout infoLayout,
            FontTextView fileName, FontTextView subtitle, ImageView timestamp, WMCLottieView statusIcon,
            FontTextView deliveryInfo, FontTextView fileIcon, FontTextView fileSize) {
        // The superclass call must come first; it ties the binding to root and passes
        // localFieldCount, the number of fields ViewDataBinding keeps for observed values.
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.acceptAction = acceptAction;
        this.cancelAction = cancelAction;
        this.retryAction = retryAction;
        this.thumbnail = thumbnail;
        this.chatbotContactBinding = chatbotContactBinding;
        this.fileLayout = fileLayout;
        this.bubble = bubble;
        this.contentLayout = contentLayout;
        this.progressWheel = progressWheel;
        this.header = header;
        this.infoLayout = infoLayout;
        this.fileName = fileName;
        this.subtitle = subtitle;
        this.timestamp = timestamp;
        this.statusIcon = statusIcon;
        this.deliveryInfo = deliveryInfo;
        this.fileIcon = fileIcon;
        // Each field is stored as given with no null check, so the subclass must supply every view
        // the @NonNull fields promise.
        this.fileSize = fileSize;
    }
}
