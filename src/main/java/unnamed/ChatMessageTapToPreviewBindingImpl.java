/*
 * Concrete binding with no variables. The static idMap tells ViewDataBinding.mapBindings which
 * slot of a four-element array each found view goes into. The private constructor casts those
 * slots into the parent's view fields. Binding does nothing beyond clearing the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageTapToPreviewBindingImpl extends ChatMessageTapToPreviewBinding {
    @Nullable
    public static final SparseIntArray idMap;
    public long dirtyFlags;

    static {
        idMap = new SparseIntArray();
        // Each entry maps a view id to a slot in the bindings array. Slots 1 to 3 come from here,
        // and slot 0 is the one cast to the balloon view, which is why the size passed below is 4.
        idMap.put(2131362569, 1);
        idMap.put(2131362462, 2);
        idMap.put(2131363245, 3);
    }

    public ChatMessageTapToPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, ChatMessageTapToPreviewBindingImpl.idMap));
    }

    private ChatMessageTapToPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 1, 0 and 3 become the image, linear layout, balloon and text views, in the
        // order the parent constructor expects.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (LinearLayout) bindings[1],
                (ChatMessageBalloonView) bindings[0], (FontTextView) bindings[3]);

        // -1 sets every bit. invalidateAll below then sets the flag to 1 and requests a rebind.
        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[1]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No view is written during a binding pass. Clearing the flag under the lock is the
            // whole pass, so hasPendingBindings reports false afterwards.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Every variable id is accepted and the value is ignored.
        return true;
    }
}
