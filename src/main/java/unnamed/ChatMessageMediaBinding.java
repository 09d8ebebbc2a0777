/*
 * Abstract data binding for a media chat message. It keeps final references to the balloon, the
 * image views, the progress wheel, the content layout, the text views, the status icon and the
 * lottie view. The constructor forwards the binding component, root and local field count to
 * ViewDataBinding before it assigns the fields.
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
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public abstract class ChatMessageMediaBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView secondaryImageView;

    @NonNull
    public final OverlayImageView overlayImageView;

    @NonNull
    public final ChatMessageBalloonView balloonView;

    @NonNull
    public final ProgressWheel progressWheel;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final FontTextView titleText;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final WMCLottieView lottieView;

    @NonNull
    public final FontTextView durationText;

    /**
     * Argument order matters here. imageView0, secondaryImageView0 and statusIcon0 are all
     * ImageView, and titleText0 and durationText0 are both FontTextView, so a swap compiles but
     * wires the wrong view.
     */
    public ChatMessageMediaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView0
        , ImageView secondaryImageView0
        , OverlayImageView overlayImageView0
        , LinearLayout rightContainer0
        , ChatMessageBalloonView balloonView0
        , ProgressWheel progressWheel0
        , RelativeLayout contentLayout0
        , FontTextView titleText0
        , ImageView statusIcon0
        , WMCLottieView lottieView0
        , FontTextView durationText0) {
        // The superclass constructor must run first, as Java requires; it receives the root and
        // the number of observable local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView0;
        this.secondaryImageView = secondaryImageView0;
        this.overlayImageView = overlayImageView0;
        this.balloonView = balloonView0;
        this.progressWheel = progressWheel0;
        this.contentLayout = contentLayout0;
        this.titleText = titleText0;
        this.statusIcon = statusIcon0;
        this.lottieView = lottieView0;
        this.durationText = durationText0;
    }
}
