/*
 * Holds data-binding references to the views of a chat card with a media attachment. It also holds
 * the two bindable values, the card model and whether the message is incoming. The constructor
 * receives every view from the binding machinery and stores each one in a final field. Subclasses
 * implement the two setters that push new values into the layout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public abstract class ChatbotMessageCardMediaWitBinding extends ViewDataBinding {

    /**
     * Read by the layout's binding expressions. Assign it through setViewModel so the layout is
     * updated.
     */
    @Bindable
    public CardModel viewModel;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final ChatMessageBalloonView balloonView;

    @NonNull
    public final OverlayImageView attachmentImage;

    @NonNull
    public final ImageView deliveryIcon;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView lockIcon;

    @NonNull
    public final ProgressWheel progressWheel;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ListRecyclerView reactionList;

    @NonNull
    public final FontTextView senderName;

    /**
     * Tells the layout whether the message is incoming. Assign it through setIncoming.
     */
    @Bindable
    public boolean incoming;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final FontTextView timeText;

    /**
     * The parameters come in layout order, not field order. The three ImageView parameters after
     * the attachment go to statusIcon, deliveryIcon and lockIcon. Swapping two parameters of the
     * same type still compiles but wires the wrong view.
     */
    public ChatbotMessageCardMediaWitBinding(Object obj, View view, int i, ImageView imageView, ChatMessageBalloonView chatMessageBalloonView, ConstraintLayout constraintLayout,
            FontTextView fontTextView, OverlayImageView overlayImageView, ImageView imageView2, ImageView imageView3, ProgressWheel progressWheel, ImageView imageView4, View view2,
            ListRecyclerView listRecyclerView, FontTextView fontTextView2) {
        // ViewDataBinding takes the binding component, the root view and the count of observed
        // local fields.
        super(obj, view, i);
        this.avatarView = imageView;
        this.balloonView = chatMessageBalloonView;
        this.rootLayout = constraintLayout;
        this.timeText = fontTextView;
        this.attachmentImage = overlayImageView;
        this.statusIcon = imageView2;
        this.deliveryIcon = imageView3;
        this.progressWheel = progressWheel;
        this.lockIcon = imageView4;
        this.divider = view2;
        this.reactionList = listRecyclerView;
        this.senderName = fontTextView2;
    }

    /**
     * Implementations store the model and refresh the views that depend on it. A null model is
     * accepted.
     */
    public abstract void setViewModel(@Nullable CardModel cardModel);

    public abstract void setIncoming(boolean z);
}
