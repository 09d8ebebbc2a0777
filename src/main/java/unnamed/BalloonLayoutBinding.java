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

/**
 * Base binding class for a chat balloon layout.
 */
public abstract class BalloonLayoutBinding extends ViewDataBinding {

    /**
     * The root layout.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * The balloon view.
     */
    @NonNull
    public final ChatMessageBalloonView balloonView;

    /**
     * The icon view.
     */
    @NonNull
    public final ImageView iconView;

    /**
     * The lottie animation view.
     */
    @NonNull
    public final WMCLottieView lottieView;

    /**
     * The title text view.
     */
    @NonNull
    public final FontTextView titleText;

    /**
     * The subtitle text view.
     */
    @NonNull
    public final FontTextView subtitleText;

    /**
     * Constructor.
     *
     * @param _bindingComponent - The data binding related components
     * @param _root             - The View that represents the inflated layout
     * @param _localFieldCount  - The number of observed local fields
     */
    public BalloonLayoutBinding(
            final Object _bindingComponent,
            final View _root,
            final int _localFieldCount,
            final RelativeLayout rootLayout,
            final LinearLayout content,
            final ChatMessageBalloonView balloonView,
            final ImageView iconView,
            final WMCLottieView lottieView,
            final FontTextView titleText,
            final FontTextView subtitleText) {
        // The super call must come first. content is accepted, but no field keeps it.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.balloonView = balloonView;
        this.iconView = iconView;
        this.lottieView = lottieView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
