/*
 * Abstract data-binding class for an avatar layout. It holds the inflated ImageView and a bindable
 * item, and leaves setItem to a concrete binding subclass that connects the item to the view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AvatarImageBinding extends ViewDataBinding {


    @NonNull
    public final ImageView imageView;

    @Bindable
    public ChatMessageBalloonSize item;

    public AvatarImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setItem(@Nullable ChatMessageBalloonSize item);
}
