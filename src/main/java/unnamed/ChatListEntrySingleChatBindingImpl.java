/*
 * Data binding for a single-chat list entry with no bound variables. The static table maps 11 view
 * ids to slots 1 to 11, mapBindings fills a 12-slot array, and the private constructor hands the
 * typed views to the parent. Slot 0 becomes the root ConstraintLayout. Dirty tracking is a single
 * long guarded by this object's lock: invalidateAll sets it to 1, executeBindings clears it to 0,
 * and hasPendingBindings reports whether it is non-zero.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieImageView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.BadgeFontTextView;
import sg.caltevia.tpg4gvoice.components.ChatListEntryGroupTextView;

public class ChatListEntrySingleChatBindingImpl extends ChatListEntryBinding {

    @Nullable
    public static final SparseIntArray sViewIds;

    /**
     * Starts with all bits set, so the binding counts as pending from the start; only 0 means
     * nothing is pending.
     */
    public long mDirtyFlags = -1L;

    public ChatListEntrySingleChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size: slots 1 to 11 from sViewIds plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewIds));
    }

    private ChatListEntrySingleChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order and casts must match both the parent constructor's parameters and the slot
        // numbers in sViewIds. For example, chat_avatar is slot 9 and is cast to ImageView.
        super(bindingComponent, root, 0, (WMCLottieImageView) bindings[1],
                (ImageView) bindings[9],
                (ImageView) bindings[10],
                (ImageView) bindings[8],
                (LinearLayout) bindings[7],
                (ConstraintLayout) bindings[0],
                (FontTextView) bindings[5],
                (FontTextView) bindings[6],
                (FontTextView) bindings[2],
                (BadgeFontTextView) bindings[11],
                (ChatListEntryGroupTextView) bindings[4],
                (FontTextView) bindings[3]
        );
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found again from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags uses this same lock.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the binding's only work, since the layout has no variables to
            // push into views.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as accepted, although nothing is stored.
        return true;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change never marks the binding dirty.
        return false;
    }

    static {
        // Each key is a view id and each value is its slot in the bindings array.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.call_type_view, 1);
        sViewIds.put(R.id.chat_list_entry_summary_text, 2);
        sViewIds.put(R.id.chat_list_entry_time_text, 3);
        sViewIds.put(R.id.chat_list_entry_title, 4);
        sViewIds.put(R.id.chat_list_entry_text_frame, 5);
        sViewIds.put(R.id.chat_list_entry_text_frame_inner, 6);
        sViewIds.put(R.id.chat_list_item_muted, 7);
        sViewIds.put(R.id.pin, 8);
        sViewIds.put(R.id.chat_avatar, 9);
        sViewIds.put(R.id.disable_quick_share, 10);
        sViewIds.put(R.id.unread_badge, 11);
    }
}
