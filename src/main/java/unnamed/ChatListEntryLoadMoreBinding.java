/*
 * Data binding holder for a chat list row. It keeps the FrameLayout container and ProgressWheel
 * given to the constructor as final fields, and hands the binding component, root view and local
 * field count to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;

public abstract class ChatListEntryLoadMoreBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ProgressWheel progressWheel;

    public ChatListEntryLoadMoreBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container, ProgressWheel progressWheel) {
        super(bindingComponent, root, localFieldCount);

        this.container = container;
        this.progressWheel = progressWheel;
    }

}
