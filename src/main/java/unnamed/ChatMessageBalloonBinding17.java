/*
 * Binds a chat message balloon layout to its views. The public constructor maps the inflated root
 * into a 13-slot array using the static id table, and the private constructor hands those views to
 * the base class. No variables or observed fields exist, so executing bindings only clears the
 * dirty flag. invalidateAll sets that flag and requests a rebind, and hasPendingBindings reports
 * true until executeBindings runs.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageBalloonBinding17 extends ChatMessageBalloonBindingBase {
    /**
     * Maps view resource ids to slots 1 through 12 of the bindings array. Slot 0 is not listed,
     * and the private constructor reads the RelativeLayout from bindings[0].
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362542, 1);
        sViewsWithIds.put(2131362571, 2);
        sViewsWithIds.put(2131363259, 3);
        sViewsWithIds.put(2131363246, 4);
        sViewsWithIds.put(2131362545, 5);
        sViewsWithIds.put(2131362370, 6);
        sViewsWithIds.put(2131362763, 7);
        sViewsWithIds.put(2131362402, 8);
        sViewsWithIds.put(2131363164, 9);
        sViewsWithIds.put(2131363173, 10);
        sViewsWithIds.put(2131363170, 11);
        sViewsWithIds.put(2131363171, 12);
    }


    /**
     * Pending-work bit flags. Starting at -1 marks every bit dirty, and the constructor's
     * invalidateAll then narrows it to 1.
     */
    public long mDirtyFlags = -1L;

    public ChatMessageBalloonBinding17(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size, covering slots 0 through 12, which the private constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private ChatMessageBalloonBinding17(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget type at that slot in the layout, or construction fails
        // with ClassCastException.
        super(bindingComponent, root, 0,
                (ImageView) bindings[6],
                (ImageView) bindings[8],
                (ChatMessageBalloonView) bindings[1],
                (LinearLayout) bindings[5],
                (LinearLayout) bindings[2],
                (RelativeLayout) bindings[0],
                (RelativeLayout) bindings[7],
                (FontTextView) bindings[9],
                (ImageView) bindings[11],
                (WMCLottieView) bindings[12],
                (FontTextView) bindings[10],
                (FontTextView) bindings[4],
                (FontTextView) bindings[3]);
        // Clears the root's tag so that setRootTag can store this binding there.
        rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty and schedules the first pass, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to apply, a binding pass only resets the flags, under the same lock
            // that invalidateAll and hasPendingBindings use.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and ignored, and the call reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 is set, and any nonzero value makes hasPendingBindings report true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


}
