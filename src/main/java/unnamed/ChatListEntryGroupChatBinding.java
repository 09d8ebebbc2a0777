/*
 * Maps the twelve named views of a group chat row into typed final fields once, at construction,
 * and tracks one dirty flag guarded by the binding's own lock. No variables or observable fields
 * are bound, so a rebind only clears the flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieImageView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;

/**
 * The binding of a group chat row of the chat list (layout chat_list_entry_group_chat), which
 * GroupChatListItem binds.
 */
public class ChatListEntryGroupChatBinding extends ViewDataBinding {

    /**
     * Static and shared by all instances; it is read only by mapBindings in the public
     * constructor.
     */
    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        // Slot 0 is the root; the others must stay in step with the casts below.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.group_chat_list_item_avatar_layout, 1);
        sViewIds.put(R.id.group_chat_list_item_avatar, 2);
        sViewIds.put(R.id.group_chat_list_item_type_background, 3);
        sViewIds.put(R.id.group_chat_list_item_title, 4);
        sViewIds.put(R.id.group_chat_list_item_participant_count, 5);
        sViewIds.put(R.id.group_chat_list_item_sender, 6);
        sViewIds.put(R.id.group_chat_list_item_message, 7);
        sViewIds.put(R.id.group_chat_list_item_time_layout, 8);
        sViewIds.put(R.id.group_chat_list_item_date, 9);
        sViewIds.put(R.id.group_chat_list_item_status, 10);
        sViewIds.put(R.id.group_chat_list_item_indicator, 11);
        sViewIds.put(R.id.group_chat_list_item_muted, 12);
    }

    @NonNull
    public final FrameLayout avatarLayout;
    @NonNull
    public final WMCLottieImageView avatar;
    @NonNull
    public final View typeBackground;
    @NonNull
    public final FontTextView titleText;
    @NonNull
    public final FontTextView participantCountText;
    @NonNull
    public final FontTextView senderLabel;
    @NonNull
    public final FontTextView messageText;
    @NonNull
    public final LinearLayout timeLayout;
    @NonNull
    public final FontTextView dateText;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final LinearLayout indicatorLayout;
    @NonNull
    public final ImageView mutedIcon;

    public long mDirtyFlags = -1L;

    public ChatListEntryGroupChatBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count: the root in slot 0 plus slots 1 to 12 from sViewIds, so it must
        // stay one above the highest slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewIds));
    }

    /**
     * Each field takes the view at its fixed slot in the array built by the public constructor.
     */
    private ChatListEntryGroupChatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange never reporting
        // a change.
        super(bindingComponent, root, 0);
        avatarLayout = (FrameLayout) bindings[1];
        avatar = (WMCLottieImageView) bindings[2];
        typeBackground = (View) bindings[3];
        titleText = (FontTextView) bindings[4];
        participantCountText = (FontTextView) bindings[5];
        senderLabel = (FontTextView) bindings[6];
        messageText = (FontTextView) bindings[7];
        timeLayout = (LinearLayout) bindings[8];
        dateText = (FontTextView) bindings[9];
        statusIcon = (ImageView) bindings[10];
        indicatorLayout = (LinearLayout) bindings[11];
        mutedIcon = (ImageView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // mDirtyFlags starts at -1; this sets it to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because the layout has no variables; any nonzero value counts as
            // pending.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so executing only clears the flag.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Because the flag starts nonzero, this reports pending bindings until the first
            // executeBindings.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and stores nothing, so setting a variable reports success with
        // no effect.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a field change never marks the binding dirty.
        return false;
    }
}
