/*
 * Binds a layout made of a root FrameLayout and one text view. It has no bound variables, so a
 * single dirty bit is all it tracks. The constructor maps the views, tags the root and calls
 * invalidateAll, which marks the binding dirty and requests a rebind. executeBindings then only
 * clears that flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public class ChatbotMessageCardSuggestionItemBindingImpl extends FontTextLayoutBinding {

    /**
     * Maps the content_item_container view id to slot 1 of the bindings array; slot 0 is the root
     * view, which is why mapBindings is asked for 2 slots.
     */
    @Nullable public static final SparseIntArray viewIdIndexMap;
    static {
        viewIdIndexMap = new SparseIntArray();
        ChatbotMessageCardSuggestionItemBindingImpl.viewIdIndexMap.put(R.id.content_item_container, 1);
    }

    /**
     * Starts with all bits set, so hasPendingBindings reports true until the first
     * executeBindings.
     */
    public long dirtyFlags = -1L;

    public ChatbotMessageCardSuggestionItemBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View itemView) {
        this(bindingComponent, itemView,
                ViewDataBinding.mapBindings(bindingComponent, itemView, 2, null, ChatbotMessageCardSuggestionItemBindingImpl.viewIdIndexMap));
    }

    private ChatbotMessageCardSuggestionItemBindingImpl(final DataBindingComponent bindingComponent, final View itemView, final Object[] bindings) {
        super(bindingComponent, itemView, 0,
                (FontTextView)bindings[1],
                (FrameLayout)bindings[0]);
        this.frame.setTag(null);
        setRootTag(itemView);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }
}
