/*
 * Holds fixed references to the views of an outgoing chat message layout, as a ViewDataBinding
 * subclass. The constructor assigns each field once from its matching argument, after which the
 * fields cannot change. infoBlock holds a ChatMessageTapToPreviewBinding rather than a single
 * view.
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

public abstract class ChatMessageTextOutgoingBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ChatMessageBalloonView progressWheel;
    @NonNull
    public final FontTextView statusText;
    @NonNull
    public final FontTextView sizeText;
    @NonNull
    public final FontTextView timeText;
    @NonNull
    public final FontTextView nameText;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final ImageView downloadIcon;
    @NonNull
    public final WMCLottieView lottieView;
    @NonNull
    public final LinearLayout buttonContainer;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout statusContainer;
    @NonNull
    public final ChatMessageTapToPreviewBinding infoBlock;

    /**
     * The argument order differs from the order the fields are declared in. Callers must follow
     * this parameter list.
     */
    public ChatMessageTextOutgoingBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout multipleContainer, ImageView thumbnail, LinearLayout buttonContainer, RelativeLayout statusContainer, LinearLayout contentLayout, ChatMessageBalloonView progressWheel, RelativeLayout rootLayout, ChatMessageTapToPreviewBinding infoBlock, FontTextView statusText, FontTextView durationView, ImageView downloadIcon, WMCLottieView lottieView, FontTextView nameView, FontTextView sizeText) {
        // ViewDataBinding takes the binding component, the root view and the count of observed
        // local fields.
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
        this.buttonContainer = buttonContainer;
        this.statusContainer = statusContainer;
        this.contentLayout = contentLayout;
        this.progressWheel = progressWheel;
        this.rootLayout = rootLayout;
        this.infoBlock = infoBlock;
        this.statusText = statusText;
        // The durationView argument is stored as timeText, and nameView below is stored as
        // nameText. The parameter names do not match the field names.
        this.timeText = durationView;
        this.downloadIcon = downloadIcon;
        this.lottieView = lottieView;
        this.nameText = nameView;
        this.sizeText = sizeText;
    }

}
