/*
 * Abstract data-binding holder for a chat row made of a balloon, a container, an icon, a Lottie
 * animation view, and title and subtitle texts. The binding component, root view and int go to
 * ViewDataBinding, and each view is kept in a final field.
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

public abstract class ChatMessagePostCallTextOutgoingBinding extends ViewDataBinding {
    @NonNull
    public final ChatMessageBalloonView balloon;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final WMCLottieView animationView;
    @NonNull
    public final FontTextView titleText;
    @NonNull
    public final FontTextView subtitleText;

    /**
     * Parameters map one to one onto the fields in declaration order. The two FontTextView
     * parameters are adjacent, so swapping title and subtitle at a call site still compiles.
     */
    public ChatMessagePostCallTextOutgoingBinding(Object bindingComponent, View view, int i, ChatMessageBalloonView balloon, RelativeLayout container,
            ImageView icon, WMCLottieView animationView, FontTextView titleText, FontTextView subtitleText) {
        super(bindingComponent, view, i);
        this.balloon = balloon;
        this.container = container;
        this.icon = icon;
        this.animationView = animationView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
