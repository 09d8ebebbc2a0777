/*
 * Chat message view holder for view type 2, built from a fragment with fixed constructor defaults.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public final class SingleTypeBinder extends ChatMessageViewHolder2 {

    public SingleTypeBinder(@NonNull final BaseChatFragment fragment) {
        super(false, null, null, false, false, fragment);
    }

    @Override
    public void setBinding(@NonNull final ViewDataBinding binding) {
        // Any binding is cast to AbstractBinding, so passing another binding type throws
        // ClassCastException.
        mBinding = (AbstractBinding)binding;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
