/*
 * Data-binding implementation for an outgoing emoji chat message layout: the public constructor
 * maps the inflated view tree into an 11-slot array and hands the typed views to the superclass
 * fields. No variables or observable fields are bound, so the dirty flag only records whether a
 * rebind was requested; executeBindings simply clears it.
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

public class ChatMessageEmojisOutgoingBindingImpl extends ChatMessageEmojisOutgoingBinding {

    // view ids mapped to their index in the bindings array
    @Nullable
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    /**
     * Starts with every bit set; the constructor's invalidateAll call then replaces it with 1, so
     * a new binding always reports pending bindings until executeBindings runs.
     */
    public long dirtyFlags = -1L;

    static {
        // Ten view ids map to slots 1 through 10; slot 0 is not listed here and is filled with the
        // root view by mapBindings.
        viewIdIndexes.put(2131362778, 1);
        viewIdIndexes.put(2131362542, 2);
        viewIdIndexes.put(2131363172, 3);
        viewIdIndexes.put(2131362541, 4);
        viewIdIndexes.put(2131363173, 5);
        viewIdIndexes.put(2131363170, 6);
        viewIdIndexes.put(2131363171, 7);
        viewIdIndexes.put(2131362293, 8);
        viewIdIndexes.put(2131363167, 9);
        viewIdIndexes.put(2131363168, 10);
    }

    public ChatMessageEmojisOutgoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 slots cover the root plus the ten mapped ids; the null argument means there are
        // no included layouts to resolve.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIdIndexes));
    }

    private ChatMessageEmojisOutgoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which matches onFieldChange never asking
        // for a rebind.
        super(bindingComponent, root, 0, (ImageView) bindings[8], (RelativeLayout) bindings[0], (LinearLayout) bindings[4], (ChatMessageBalloonView) bindings[2], (RelativeLayout) bindings[1], (FontTextView) bindings[9], (FontTextView) bindings[10], (ImageView) bindings[6], (WMCLottieView) bindings[7], (FontTextView) bindings[3], (FontTextView) bindings[5]);
        // Clears the view's tag after mapBindings has used it to locate the view.
        this.balloonContainer.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and schedules a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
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
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
