/*
 * Holds the three views of a call row in a chat. mapBindings fills a 3-slot array, with the root
 * container in slot 0 and the label and time in the two slots the id table names, and the private
 * constructor casts them into fields. The dirty flag, guarded by the instance lock, is set by
 * invalidateAll, reported by hasPendingBindings and cleared by executeBindings, which updates no
 * view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.R;

/**
 * Binding for the call row of a chat (chat_message_call_separator, CallSeparatorItem): the row,
 * its label (call kind, icon and duration) and its time. It has no variables.
 */
public class ChatMessageCallSeparatorBinding extends ViewDataBinding {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts at -1, all bits set, so the binding reports pending work until the first pass.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView label;
    @NonNull
    public final TextView time;

    static {
        viewIdMap.put(R.id.call_separator_label, 1);
        viewIdMap.put(R.id.call_separator_time, 2);
    }

    public ChatMessageCallSeparatorBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, viewIdMap));
    }

    private ChatMessageCallSeparatorBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        super(component, view, 0);
        container = (LinearLayout) bindings[0];
        label = (TextView) bindings[1];
        time = (TextView) bindings[2];
        // container is the root, so this clears the root's tag before setRootTag ties the view to
        // this binding.
        container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
