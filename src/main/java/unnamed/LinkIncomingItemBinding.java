/*
 * Holds the typed views of an incoming link preview row for data binding. The constructor passes
 * the binding component, root and local field count to ViewDataBinding and stores each child view
 * in a final field. Holders can then reach the preview image, icons, texts, animation and balloon
 * without looking views up. A concrete subclass supplies the views found in the inflated layout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * The binding of an incoming link preview row of a chat (layout chat_message_link_preview_incoming),
 * which ChatMessageLinkIncoming binds. EnrichedCallViewBinding is its implementation.
 */
public abstract class LinkIncomingItemBinding extends ViewDataBinding {

    /**
     * Each view field is set once in the constructor and declared non-null, so a subclass must
     * pass every view.
     */
    @NonNull
    public final View thumbnail;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final ImageView previewIcon;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final WMCLottieView lottieAnimation;
    @NonNull
    public final LinearLayout previewContainer;
    @NonNull
    public final ChatMessageBalloonView messageBalloon;
    @NonNull
    public final RelativeLayout balloonContainer;
    @NonNull
    public final FontTextView subtitleText;
    @NonNull
    public final FontTextView previewTitle;
    @NonNull
    public final FontTextView linkText;

    /**
     * localFieldCount is passed to ViewDataBinding unchanged, as the number of observable local
     * fields the binding tracks.
     */
    protected LinkIncomingItemBinding(@Nullable DataBindingComponent bindingComponent, View root, int localFieldCount,
            View thumbnail, ImageView previewImage, ImageView previewIcon, ImageView statusIcon,
            WMCLottieView lottieAnimation, LinearLayout previewContainer, ChatMessageBalloonView messageBalloon,
            RelativeLayout balloonContainer, FontTextView subtitleText, FontTextView previewTitle, FontTextView linkText) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
        this.previewImage = previewImage;
        this.previewIcon = previewIcon;
        this.statusIcon = statusIcon;
        this.lottieAnimation = lottieAnimation;
        this.previewContainer = previewContainer;
        this.messageBalloon = messageBalloon;
        this.balloonContainer = balloonContainer;
        this.subtitleText = subtitleText;
        this.previewTitle = previewTitle;
        this.linkText = linkText;
    }
}
