/*
 * Data-binding holder for an incoming text message row in a chat. The constructor receives each
 * view already found in the inflated layout and keeps it in a final field. Code that fills the row
 * can then reach the avatar, the bubble and reply areas, the sender and time texts, the status
 * icon, the animation view and the footer texts directly, with no view lookups. The nested
 * tap-to-preview part is held as its own binding object rather than as a plain view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class ChatMessageTextIncomingBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RelativeLayout bubbleContainer;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Balloon view from the chat messages UI package; it is the container the row's message bubble
     * is drawn in.
     */
    @NonNull
    public final ChatMessageBalloonView balloonView;

    @NonNull
    public final RelativeLayout replyContainer;

    /**
     * Binding of the included tap-to-preview layout. Its views are reached through this object's
     * own fields, not through fields declared here.
     */
    @NonNull
    public final ChatMessageTapToPreviewBinding includedLayout;

    @NonNull
    public final FontTextView senderName;

    @NonNull
    public final FontTextView timeText;

    @NonNull
    public final ImageView statusIcon;

    /**
     * Animation view from the Lottie wrapper library.
     */
    @NonNull
    public final WMCLottieView lottieView;

    @NonNull
    public final FontTextView subtitle;

    @NonNull
    public final FontTextView footnote;

    public ChatMessageTextIncomingBinding(Object _bindingComponent, View _root, int index,
                                    FrameLayout layout, ImageView avatar, LinearLayout contentLayout,
                                    RelativeLayout bubbleContainer, LinearLayout footerLayout,
                                    ChatMessageBalloonView balloonView,
                                    RelativeLayout replyContainer, ChatMessageTapToPreviewBinding includedLayout,
                                    FontTextView senderName, FontTextView timeText, ImageView statusIcon,
                                    WMCLottieView lottieView, FontTextView subtitle, FontTextView footnote
    ) {
        // ViewDataBinding keeps the binding component and the root view. The int argument is
        // handed on as the count of observed local fields, which the data binding library expects
        // as this third argument.
        super(_bindingComponent, _root, index);
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.bubbleContainer = bubbleContainer;
        this.footerLayout = footerLayout;
        this.balloonView = balloonView;
        this.replyContainer = replyContainer;
        this.includedLayout = includedLayout;
        this.senderName = senderName;
        this.timeText = timeText;
        this.statusIcon = statusIcon;
        this.lottieView = lottieView;
        this.subtitle = subtitle;
        this.footnote = footnote;
    }

}
