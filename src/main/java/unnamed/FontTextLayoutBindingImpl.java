/*
 * Binds the font_text_layout view. The constructor maps its two views, clears their tags and marks
 * the binding dirty. executeBindings then only resets the dirty flag, since nothing is read into
 * the views. dirtyFlags is guarded by the instance lock and shared by invalidateAll,
 * hasPendingBindings and executeBindings.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * Binding of font_text_layout, a suggestion row of a chatbot card (SuggestionsAdapter): the frame
 * (the root) and its text.
 */
public class FontTextLayoutBindingImpl extends FontTextLayoutBinding {

    /**
     * Starts at -1 (every bit set), so the binding reads as pending even before invalidateAll sets
     * it to 1.
     */
    public long dirtyFlags = -1L;

    public FontTextLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root frame and the text (tag binding_1).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private FontTextLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] is cast to the text view and bindings[0] to the root frame.
        super(bindingComponent, root, 0, (FontTextView) bindings[1], (FrameLayout) bindings[0]);
        this.fontText.setTag(null);
        this.frame.setTag(null);
        this.setRootTag(root);
        // Sets the dirty flag and requests the first rebind.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        return true;
    }
}
