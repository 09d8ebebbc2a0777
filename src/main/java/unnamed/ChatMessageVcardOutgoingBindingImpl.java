/*
 * Binds the outgoing vcard chat row. The public constructor has mapBindings walk the inflated view
 * tree into a 22-slot array, guided by the include table and id map built in the static block, and
 * the private constructor casts those slots into the superclass's view fields. Three included
 * vcard row bindings are then registered as children, so invalidation, pending checks, the
 * lifecycle owner and execution all fan out from this binding to them. One dirtyFlags word,
 * guarded by synchronizing on this, records the work: invalidateAll sets it, onFieldChange ORs in
 * per-include bits, and executeBindings clears it before running the includes.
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
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Data binding of the outgoing vCard row (layout chat_message_vcard_outgoing), which
 * ChatVCardOutgoingItem binds as its ChatMessageGroupBinding. Three included vcard rows, no
 * variables of its own.
 */
public class ChatMessageVcardOutgoingBindingImpl extends ChatMessageGroupBinding {
    /**
     * Its size must equal the 22 passed to mapBindings so the include slots line up with the
     * array.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS =
            new ViewDataBinding.IncludedLayouts(22);
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // Slot 1 is the vcard list that holds the three vcard includes, in slots 2, 3 and 4.
        INCLUDED_LAYOUTS.setIncludes(1,
                new String[]{"chat_message_row_vcard",
                            "chat_message_row_vcard",
                            "chat_message_row_vcard"},
                new int[]{2, 3, 4},
                new int[]{R.layout.chat_message_row_vcard,
                        R.layout.chat_message_row_vcard,
                        R.layout.chat_message_row_vcard});
        // Slot 0 is the root; the others must stay in step with the casts below.
        VIEW_ID_MAP.put(R.id.vcard_outgoing_icon, 5);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_avatar, 6);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_status_icon, 7);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_left_icon, 8);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_right_icon, 9);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_info, 10);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_balloon, 11);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_progress, 12);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_anchor, 13);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_file_name, 14);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_size, 15);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_state_icon, 16);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_action_icon, 17);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_header, 18);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_status_text, 19);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_progress_text, 20);
        VIEW_ID_MAP.put(R.id.vcard_outgoing_file_size, 21);
    }

    /**
     * Bits 1, 2 and 4 track the three includes; 8 marks a full rebind.
     */
    public long dirtyFlags = -1L;

    /**
     * mapBindings finds slots 0 and 1, which have no id entry, by their tags, fills slots 2 to 4
     * with the include bindings, and fills slots 5 to 21 from VIEW_ID_MAP.
     */
    public ChatMessageVcardOutgoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 22, INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    /**
     * Each cast must match the real type of the view in its slot; a mismatch throws
     * ClassCastException while the row is created.
     */
    private ChatMessageVcardOutgoingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 covers the three included bindings (onFieldChange ids 0 to 2).
        super(bindingComponent, root, 3, (ImageView) bindings[5], (ImageView) bindings[6],
                (ImageView) bindings[7], (ImageView) bindings[8], (ImageView) bindings[9],
                (PrimaryCallItemBinding) bindings[2], (PrimaryCallItemBinding) bindings[3],
                (PrimaryCallItemBinding) bindings[4], (LinearLayout) bindings[10],
                (ChatMessageBalloonView) bindings[11], (LinearLayout) bindings[1], (ProgressWheel) bindings[12],
                (RelativeLayout) bindings[0], (RelativeLayout) bindings[13], (FontTextView) bindings[14],
                (FontTextView) bindings[15], (ImageView) bindings[16], (WMCLottieView) bindings[17],
                (FontTextView) bindings[18], (FontTextView) bindings[19], (FontTextView) bindings[20],
                (FontTextView) bindings[21]);
        // Registering each include makes a rebind it requests go through this binding, so the row
        // refreshes as a whole.
        setContainedBinding(firstVCardItem);
        setContainedBinding(secondVCardItem);
        setContainedBinding(thirdVCardItem);
        // The tags mapBindings used to find these views are cleared now that the views are held as
        // fields.
        container.setTag(null);
        vcardList.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Runs last, after every field is assigned, because it calls into the includes and
        // schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so the initial -1 drops to the single full-rebind bit.
            dirtyFlags = 8L;
        }
        // Invalidating the includes marks them pending, so the executeBindings that follows also
        // runs their bindings.
        firstVCardItem.invalidateAll();
        secondVCardItem.invalidateAll();
        thirdVCardItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Short-circuits: the first include with pending work ends the check.
        return firstVCardItem.hasPendingBindings() || secondVCardItem.hasPendingBindings()
                || thirdVCardItem.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored; any id and any value, including null, report success.
        return true;
    }

    /**
     * Example: localFieldId 1 with fieldId 0 sets bit 1 << 1 = 2 and returns true; localFieldId 3,
     * or any fieldId other than 0, changes nothing and returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 of an include sets its dirty bit.
        if (localFieldId < 0 || localFieldId > 2 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    /**
     * The superclass takes the owner first, then each include gets the same owner, which may be
     * null.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        firstVCardItem.setLifecycleOwner(lifecycleOwner);
        secondVCardItem.setLifecycleOwner(lifecycleOwner);
        thirdVCardItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the includes execute, so a change reported while they run
            // sets a bit again and leaves work pending.
            dirtyFlags = 0L;
        }
        // executeBindingsOn runs each include's bindings inline, in the order first, second,
        // third.
        ViewDataBinding.executeBindingsOn(firstVCardItem);
        ViewDataBinding.executeBindingsOn(secondVCardItem);
        ViewDataBinding.executeBindingsOn(thirdVCardItem);
    }
}
