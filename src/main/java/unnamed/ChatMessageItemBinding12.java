/*
 * Holds the views of a chat message item for data binding: a balloon view, content and footer
 * layouts, time, sender, title and subtitle texts, two icons and an animation view. The class is
 * abstract and only stores these references, each assigned once in the constructor and kept in a
 * final field.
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

public abstract class ChatMessageItemBinding12 extends ViewDataBinding {


    @NonNull
    public final ChatMessageBalloonView balloonView;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final FontTextView timeText;
    @NonNull
    public final FontTextView senderText;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ImageView attachmentIcon;
    @NonNull
    public final WMCLottieView lottieView;
    @NonNull
    public final FontTextView titleText;
    @NonNull
    public final FontTextView subtitleText;

    public ChatMessageItemBinding12(final Object obj, final View view, final int localFieldCount, final ImageView imageView, final LinearLayout linearLayout, final ChatMessageBalloonView vBalloonView, final RelativeLayout vContentLayout,
                                    final RelativeLayout vFooterLayout, final FontTextView vTimeText, final FontTextView vSenderText,
                                    final ImageView imageView2, final WMCLottieView lottieView, final FontTextView fontTextView3, final FontTextView fontTextView4) {
        // obj, view and localFieldCount go straight to ViewDataBinding.
        super(obj, view, localFieldCount);
        // Arguments are mapped by position, not by name. The first ImageView becomes statusIcon
        // and imageView2 becomes attachmentIcon, while fontTextView3 and fontTextView4 become
        // titleText and subtitleText.
        statusIcon = imageView;
        balloonView = vBalloonView;
        contentLayout = vContentLayout;
        footerLayout = vFooterLayout;
        timeText = vTimeText;
        senderText = vSenderText;
        attachmentIcon = imageView2;
        this.lottieView = lottieView;
        titleText = fontTextView3;
        subtitleText = fontTextView4;
    }
}
