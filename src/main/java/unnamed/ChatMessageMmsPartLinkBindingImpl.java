/*
 * Generated data binding for a chat MMS link part that only maps views and tracks a dirty flag; it
 * binds no variables and writes nothing to the views. The constructor finds the views by id, hands
 * them to the base binding, tags the root and schedules a first binding pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageMmsPartLinkBindingImpl extends ChatMessageMmsPartLinkBinding {

    /**
     * Maps each view id to its slot in the six-element bindings array that mapBindings fills, e.g.
     * progressWheel lands in slot 2.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.maskView, 1);
        VIEW_IDS.put(R.id.progressWheel, 2);
        VIEW_IDS.put(R.id.avatarImage, 3);
        VIEW_IDS.put(R.id.messageText, 4);
        VIEW_IDS.put(R.id.senderText, 5);
    }

    /**
     * Starts at -1 so a pending binding is reported before the constructor's invalidateAll sets it
     * to 1; zero means no binding is pending.
     */
    public long dirtyFlags = -1;

    public ChatMessageMmsPartLinkBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View r) {
        // Six slots cover the five ids above plus slot 0, which no entry claims and which the next
        // constructor casts as the balloon view.
        this(bindingComponent, r, ViewDataBinding.mapBindings(bindingComponent, r, 6, null, VIEW_IDS));
    }

    private ChatMessageMmsPartLinkBindingImpl(final DataBindingComponent bindingComponent, final View r, final Object[] bindings) {
        // The zero is the local field count, so no observable fields are tracked; the slots are
        // passed out of index order to fit the base constructor's parameter order.
        super(bindingComponent, r, 0, (View) bindings[3], (ImageView) bindings[1], (ImageView) bindings[2],
                (ChatMessageBalloonView) bindings[0], (FontTextView) bindings[4], (FontTextView) bindings[5]);

        // Clears the balloon view's tag, then sets the root tag, so the binding is found through
        // the root.
        this.balloonView.setTag(null);
        setRootTag(r);
        invalidateAll();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock because executeBindings clears it under the same lock.
            dirtyFlags = 1;
        }
        requestRebind();

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until executeBindings resets the flag to zero.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // With no observed fields, no field change ever triggers a rebind.
        return false;
    }




    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Accepts any variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }




    /**
     * {@inheritDoc}
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears the flag only; no values are written to the views.
            dirtyFlags = 0;
        }
    }
}
