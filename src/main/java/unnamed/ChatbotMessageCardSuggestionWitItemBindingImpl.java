/*
 * Data binding for one chip view taken from the layout's mapped views; it binds no variables, so a
 * rebind only clears the dirty flag.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.chatbots.components.ChatbotChipView;

public class ChatbotMessageCardSuggestionWitItemBindingImpl extends ChatbotMessageCardSuggestionWitItemBinding {

    /**
     * Pending-change bits: starts at -1 (all bits set), invalidateAll sets it to 1 and
     * executeBindings clears it to 0.
     */
    public long mDirtyFlags = -1L;

    public ChatbotMessageCardSuggestionWitItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0,
                (ChatbotChipView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);

        // Clears the tag on the chip view once it has been mapped.
        this.chipView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and value without storing it, and always reports the variable as set.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending, so this stays true from invalidateAll until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
