/*
 * Holds direct references to the views of a data-bound chat row: an icon, avatar and status
 * images, three vCard item sub-bindings, a balloon, a list, a progress wheel, a Lottie view, and
 * file name, size, header, status and progress texts. Callers reach these views through the fields
 * without lookups. A subclass supplies every view to the constructor. The constructor passes the
 * binding component, root view and int to ViewDataBinding and copies the rest into final fields.
 * The class declares no binding variables or binding logic of its own.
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
 * Abstract binding of the outgoing vCard row (chat_message_vcard_outgoing; ChatMessageVcardOutgoingBindingImpl
 * is its impl). Every view field is final and set once by the
 * constructor.
 */
public abstract class ChatMessageGroupBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    /**
     * This is one of three vCard item slots of the same binding type. Views inside each item are
     * reached through its sub-binding, not through this class.
     */
    @NonNull
    public final PrimaryCallItemBinding firstVCardItem;
    @NonNull
    public final PrimaryCallItemBinding secondVCardItem;
    @NonNull
    public final PrimaryCallItemBinding thirdVCardItem;
    @NonNull
    public final ChatMessageBalloonView contentView;

    @NonNull
    public final LinearLayout vcardList;

    @NonNull
    public final ProgressWheel progressWheel;

    /**
     * This field is filled from the constructor parameter named relativeLayout, not from one named
     * container.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final RelativeLayout vCardAnchor;

    @NonNull
    public final FontTextView fileNameView;

    /**
     * sizeView and fileSizeView are separate views filled from different parameters. Code that
     * writes a size must pick the right field.
     */
    @NonNull
    public final FontTextView sizeView;

    @NonNull
    public final ImageView stateIcon;

    @NonNull
    public final WMCLottieView actionIconView;

    @NonNull
    public final FontTextView vcardHeader;

    @NonNull
    public final FontTextView vcardStatusText;

    @NonNull
    public final FontTextView progressText;

    @NonNull
    public final FontTextView fileSizeView;

    /**
     * The first LinearLayout parameter is not stored, vcardList takes the later one, and the
     * RelativeLayout parameter becomes container. Subclasses must pass arguments in exactly
     * this order, because several adjacent parameters share a type and a swap still compiles.
     */
    public ChatMessageGroupBinding(Object bindingComponent, View view, int i, ImageView iconView, ImageView avatar,
            ImageView statusIcon, ImageView leftIcon, ImageView rightIcon, PrimaryCallItemBinding firstVCardItem,
            PrimaryCallItemBinding secondVCardItem, PrimaryCallItemBinding thirdVCardItem, LinearLayout linearLayout,
            ChatMessageBalloonView contentView, LinearLayout vcardList, ProgressWheel progressWheel,
            RelativeLayout relativeLayout, RelativeLayout vCardAnchor, FontTextView fileNameView, FontTextView sizeView,
            ImageView stateIcon,

            WMCLottieView actionIconView, FontTextView vcardHeader,
            FontTextView vcardStatusText, FontTextView progressText,
            FontTextView fileSizeView) {
        // The fields are assigned only after the base constructor has run. Each assignment copies
        // the reference the subclass passed, with no check that it is non-null.
        super(bindingComponent, view, i);
        this.iconView = iconView;
        this.avatar = avatar;
        this.statusIcon = statusIcon;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.firstVCardItem = firstVCardItem;
        this.secondVCardItem = secondVCardItem;
        this.thirdVCardItem = thirdVCardItem;
        this.contentView = contentView;
        this.vcardList = vcardList;
        this.progressWheel = progressWheel;
        this.container = relativeLayout;
        this.vCardAnchor = vCardAnchor;
        this.fileNameView = fileNameView;
        this.sizeView = sizeView;
        this.stateIcon = stateIcon;
        this.actionIconView = actionIconView;
        this.vcardHeader = vcardHeader;
        this.vcardStatusText = vcardStatusText;
        this.progressText = progressText;
        this.fileSizeView = fileSizeView;
    }
}
