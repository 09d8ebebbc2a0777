/*
 * Abstract data binding for an incoming chat message row that shows a shared sketch or map. It
 * holds the row's views as public final fields: the leading and trailing images, the message
 * balloon, the content layout, a Lottie animation view and the time text. A generated subclass
 * looks these views up and passes them to the constructor, which stores them once. Callers then
 * read the fields directly.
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

public abstract class ChatMessageSharedSketchAndMapIncomingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leadingImage;
    @NonNull
    public final ChatMessageBalloonView balloonView;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final ImageView trailingImage;
    @NonNull
    public final WMCLottieView lottieView;
    @NonNull
    public final FontTextView timeText;
    
    public ChatMessageSharedSketchAndMapIncomingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageLeading, LinearLayout contentRootLayout, ChatMessageBalloonView balloonView,
            RelativeLayout contentLayout, ImageView imageTrailing, WMCLottieView lottieView, FontTextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each field takes the argument of matching role, so imageLeading becomes leadingImage and
        // imageTrailing becomes trailingImage.
        this.leadingImage = imageLeading;
        this.balloonView = balloonView;
        this.contentLayout = contentLayout;
        this.trailingImage = imageTrailing;
        this.lottieView = lottieView;
        this.timeText = timeText;
    }
}
