/*
 * Abstract data-binding holder for the outgoing emoji chat message layout. It keeps final
 * references to the avatar, message balloon and its container, status icon and text, time, title
 * and subtitle text views, and a Lottie animation view, so code can reach them without looking
 * views up.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class ChatMessageEmojisOutgoingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ChatMessageBalloonView messageBalloon;

    @NonNull
    public final RelativeLayout balloonContainer;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final FontTextView statusText;

    @NonNull
    public final FontTextView timeText;

    @NonNull
    public final FontTextView subtitleText;

    @NonNull
    public final FontTextView titleText;

    /**
     * Lottie view in the same layout as the text views; it is stored as given and not touched
     * here.
     */
    @NonNull
    public final WMCLottieView lottieAnimation;

    /**
     * The binding implementation supplies every view. The three leading arguments are forwarded to
     * ViewDataBinding, and each view that has a matching field is assigned to it.
     */
    public ChatMessageEmojisOutgoingBinding(Object bindingComponent, View root, int localFieldCount,
                                      ImageView avatar,
                                      RelativeLayout balloonContainer,
                                      LinearLayout aisleTextContainer,
                                      ChatMessageBalloonView messageBalloon,
                                      RelativeLayout messageContainer,
                                      FontTextView timeText,
                                      FontTextView statusText,
                                      ImageView statusIcon,
                                      WMCLottieView lottieAnimation,
                                      FontTextView titleText,
                                      FontTextView subtitleText) {
        // Java requires the super call before any field assignment. ViewDataBinding keeps the root
        // view and local field count from here.
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.balloonContainer = balloonContainer;
        this.messageBalloon = messageBalloon;
        this.timeText = timeText;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
        this.lottieAnimation = lottieAnimation;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
