/*
 * Abstract binding for a message item that holds its image view and a bindable balloon size, which
 * subclasses set through setItem.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Class that maintains the view references to avoid expensive calls to the findViewById method.
 */
public abstract class MessageItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    /**
     * Holds the size last given to setItem; FileTransferEntry sets it from the file path before
     * executing the bindings.
     */
    @Bindable
    public ChatMessageBalloonSize item;

    public MessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView mediaTypeImageView,
                              ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setItem(@Nullable ChatMessageBalloonSize item);
}
