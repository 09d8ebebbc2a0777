/*
 * Base type for a data binding of a chat message balloon layout. It exposes each bound child view
 * of the layout as a non-null public field and holds a bindable CardModel. A concrete subclass
 * supplies setViewModel, which stores the model and drives the views from it. Callers reach the
 * views through these fields after construction.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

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

public abstract class MessageBalloonBindingBase extends ViewDataBinding {
    @NonNull
    public final Space spacer;

    @NonNull
    public final ChatMessageBalloonView balloonView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final OverlayImageView overlayImage;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final ProgressWheel progressWheel;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final FontTextView titleText;

    @NonNull
    public final ListRecyclerView itemList;

    @NonNull
    public final FontTextView subtitleText;

    @NonNull
    public final FontTextView timeText;

    @NonNull
    public final ImageView thumbnailImage;

    @Bindable
    public CardModel viewModel;

    /**
     * Views arrive in the order the layout binding supplies them, and each is stored in its
     * matching field.
     */
    public MessageBalloonBindingBase(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            Space space,
            ChatMessageBalloonView balloonView,
            ConstraintLayout contentLayout,
            OverlayImageView overlayImage,
            ImageView avatarImage,
            ImageView statusImage,
            ProgressWheel progressWheel,
            ImageView iconImage,
            FontTextView titleText,
            ListRecyclerView itemList,
            FontTextView subtitleText,
            FontTextView timeText,
            ImageView thumbnailImage) {
        // Hands the binding component, root view and count of locally observed fields to
        // ViewDataBinding before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        // The constructor parameter named space fills the field named spacer.
        this.spacer = space;
        this.balloonView = balloonView;
        this.contentLayout = contentLayout;
        this.overlayImage = overlayImage;
        this.avatarImage = avatarImage;
        this.statusImage = statusImage;
        this.progressWheel = progressWheel;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.itemList = itemList;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.thumbnailImage = thumbnailImage;
    }

    /**
     * Accepts null, so a subclass has to cope with a missing model when it binds.
     */
    public abstract void setViewModel(@Nullable CardModel viewModel);
}
