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
 * Abstract binding for a chat message group layout. Every view field is final and set once by the
 * constructor.
 */
public abstract class ChatMessageGroupBinding extends ViewDataBinding {
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final ImageView thirdIcon;
    @NonNull
    public final ImageView fourthIcon;
    @NonNull
    public final ImageView fifthIcon;
    /**
     * The call items are nested bindings of included layouts, not plain views.
     */
    @NonNull
    public final PrimaryCallItemBinding firstCallItem;
    @NonNull
    public final PrimaryCallItemBinding secondCallItem;
    @NonNull
    public final PrimaryCallItemBinding thirdCallItem;
    @NonNull
    public final ChatMessageBalloonView balloon;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final ProgressWheel progressWheel;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final FontTextView senderText;

    @NonNull
    public final FontTextView timeText;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final WMCLottieView animationView;

    @NonNull
    public final FontTextView titleText;

    @NonNull
    public final FontTextView subtitleText;

    @NonNull
    public final FontTextView dateText;

    @NonNull
    public final FontTextView counterText;

    /**
     * The first LinearLayout parameter is not stored, infoContainer takes the later one, and the
     * RelativeLayout parameter becomes contentLayout. Subclasses must pass arguments in exactly
     * this order, because several adjacent parameters share a type and a swap still compiles.
     */
    public ChatMessageGroupBinding(Object bindingComponent, View view, int i, ImageView firstIcon, ImageView secondIcon,
            ImageView thirdIcon, ImageView fourthIcon, ImageView fifthIcon, PrimaryCallItemBinding firstCallItem,
            PrimaryCallItemBinding secondCallItem, PrimaryCallItemBinding thirdCallItem, LinearLayout linearLayout,
            ChatMessageBalloonView balloon, LinearLayout infoContainer, ProgressWheel progressWheel,
            RelativeLayout relativeLayout, RelativeLayout footerLayout, FontTextView senderText, FontTextView timeText,
            ImageView thumbnail,

            WMCLottieView animationView, FontTextView titleText,
            FontTextView subtitleText, FontTextView dateText,
            FontTextView counterText) {
        // The int goes unchanged to ViewDataBinding.
        super(bindingComponent, view, i);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.firstCallItem = firstCallItem;
        this.secondCallItem = secondCallItem;
        this.thirdCallItem = thirdCallItem;
        this.balloon = balloon;
        this.infoContainer = infoContainer;
        this.progressWheel = progressWheel;
        // This field is named differently from its parameter; keep the two matched when
        // reordering.
        this.contentLayout = relativeLayout;
        this.footerLayout = footerLayout;
        this.senderText = senderText;
        this.timeText = timeText;
        this.thumbnail = thumbnail;
        this.animationView = animationView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.counterText = counterText;
    }
}
