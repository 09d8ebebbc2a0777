/*
 * Holds the views of a card layout, a title, a subtitle and a list inside a balloon, plus two
 * bindable variables. The constructor only stores the views it is given. A subclass implements
 * setViewModel and setExpanded for the bindable fields mViewModel and mExpanded.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class ChatbotMessageCardTextWitBinding extends ViewDataBinding {

    public ChatbotMessageCardTextWitBinding(Object bindingComponent, View root, int localFieldCount,
                              ChatMessageBalloonView balloon, ConstraintLayout layout, FontTextView title,
                              ListRecyclerView list, FontTextView subtitle) {
        super(bindingComponent, root, localFieldCount);
        this.balloon = balloon;
        this.layout = layout;
        this.title = title;
        this.list = list;
        this.subtitle = subtitle;
    }

    @NonNull
    public final ChatMessageBalloonView balloon;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final FontTextView title;

    @NonNull
    public final ListRecyclerView list;

    @NonNull
    public final FontTextView subtitle;

    /**
     * Card data the layout reads; null until setViewModel supplies a model.
     */
    @Bindable
    public CardModel mViewModel;

    /**
     * Whether the card is shown expanded; false until setExpanded changes it.
     */
    @Bindable
    public boolean mExpanded;

    public abstract void setViewModel(@Nullable CardModel viewModel);

    public abstract void setExpanded(boolean expanded);
}
