/*
 * Holds typed references to the image view, the message balloon and the message text of a
 * tap-to-preview message row, so callers can reach them without view lookups. The constructor
 * hands the binding component, root view and local field count to ViewDataBinding before it stores
 * the views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class ChatMessageTapToPreviewBinding extends
        ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ChatMessageBalloonView balloon;
    @NonNull
    public final FontTextView messageText;

    public ChatMessageTapToPreviewBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, LinearLayout headerLayout, ChatMessageBalloonView balloon, FontTextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.balloon = balloon;
        this.messageText = messageText;
    }
}
