/*
 * Abstract data-binding holder for one chat message row. It exposes the row's image views, text
 * views, progress wheel, seek bar, animation view, container and message balloon as public final
 * fields. A concrete subclass supplies the views. The constructor hands the binding object, root
 * view and local field count to ViewDataBinding and stores the view arguments, so the references
 * never change after construction.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class ChatMessageItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    /**
     * The view that represents the chat message balloon
     * @see ChatMessageBalloonView
     */
    @NonNull
    public final ChatMessageBalloonView balloon;

    @NonNull
    public final ProgressWheel progressWheel;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final FontTextView textView1;

    @NonNull
    public final FontTextView textView2;

    @NonNull
    public final FontTextView textView3;

    @NonNull
    public final FontTextView textView4;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final WMCLottieView lottieView;

    @NonNull
    public final FontTextView textView5;

    @NonNull
    public final FontTextView textView6;

    @NonNull
    public final FontTextView textView7;

    /**
     * Parameters are positional, so a subclass must pass views in exactly this order; swapping two
     * FontTextView arguments still compiles but binds the wrong views.
     */
    public ChatMessageItemBinding(Object binding, View root, int localFieldCount, ImageView imageView1, ImageView imageView2,
            ImageView imageView3, LinearLayout balloon, ChatMessageBalloonView itemView, ProgressWheel progressWheel,
            RelativeLayout container, RelativeLayout content, SeekBar seekBar, FontTextView textView1, FontTextView textView2,
            FontTextView textView3, FontTextView textView4, ImageView imageView4, WMCLottieView lottieView, FontTextView textView5,
            FontTextView textView6, FontTextView textView7) {
        super(binding, root, localFieldCount);
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        // The balloon field is filled from the ChatMessageBalloonView argument named itemView, not
        // from the LinearLayout argument named balloon.
        this.balloon = itemView;
        this.progressWheel = progressWheel;
        this.container = container;
        this.seekBar = seekBar;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.imageView4 = imageView4;
        this.lottieView = lottieView;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
    }
}
