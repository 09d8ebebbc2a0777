/*
 * Abstract data binding for an image chat message. It holds six view references that are assigned
 * once in the constructor, so subclasses and callers reach the balloon, the image views, the
 * lottie view and the caption directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class ChatMessageImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ChatMessageBalloonView balloonView;

    @NonNull
    public final RelativeLayout imageContainer;

    @NonNull
    public final ImageView overlayImageView;

    @NonNull
    public final WMCLottieView lottieView;

    @NonNull
    public final FontTextView captionText;

    /**
     * Subclasses must pass the views in exactly this order. Both ImageView parameters share a
     * type, so swapping imageView0 and overlayImageView0 compiles but binds each field to the
     * other view.
     */
    public ChatMessageImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView0
        , ChatMessageBalloonView balloonView0
        , RelativeLayout imageContainer0
        , ImageView overlayImageView0
        , WMCLottieView lottieView0
        , FontTextView captionText0) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView0;
        this.balloonView = balloonView0;
        this.imageContainer = imageContainer0;
        this.overlayImageView = overlayImageView0;
        this.lottieView = lottieView0;
        this.captionText = captionText0;
    }
}
