/*
 * Data binding for an incoming vCard message row that owns no variables of its own and passes all
 * binding work to three included row layouts. The static tables tell ViewDataBinding.mapBindings
 * which of the 23 slots each view fills, and the constructor casts those slots into the superclass
 * fields. dirtyFlags tracks pending work: bits 0 to 2 are set when observed local field 0, 1 or 2
 * reports a whole-object change, and bit 3 marks a full invalidation. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each fan out to the three included
 * bindings.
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

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageVcardIncomingBindingImpl extends ChatMessageVcardIncomingBinding {
    /**
     * Sized to the 23 binding slots; the static block records which of those slots hold included
     * layouts.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS =
            new ViewDataBinding.IncludedLayouts(23);
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // The view in slot 1 includes the same row layout three times, and mapBindings puts the
        // three resulting child bindings into slots 2, 3 and 4, which the constructor casts to
        // PrimaryCallItemBinding.
        INCLUDED_LAYOUTS.setIncludes(1,
                new String[]{"chat_message_row_vcard",
                            "chat_message_row_vcard",
                            "chat_message_row_vcard"},
                new int[]{2,3,4},
                new int[]{R.layout.chat_message_row_vcard,
                        R.layout.chat_message_row_vcard,
                        R.layout.chat_message_row_vcard});
        // Views found by id fill slots 5 to 22; these numbers must match the indices cast in the
        // private constructor.
        VIEW_ID_MAP.put(R.id.button_reply_incoming_video_call, 5);
        VIEW_ID_MAP.put(R.id.text_signature, 6);
        VIEW_ID_MAP.put(R.id.chat_balloon, 7);
        VIEW_ID_MAP.put(R.id.imdn_message_part, 8);
        VIEW_ID_MAP.put(R.id.button, 9);
        VIEW_ID_MAP.put(R.id.header_status_separator, 10);
        VIEW_ID_MAP.put(R.id.indicator_icon, 11);
        VIEW_ID_MAP.put(R.id.button_reply_incoming_audio_call, 12);
        VIEW_ID_MAP.put(R.id.button_reply_incoming_file_sharing_invitation, 13);
        VIEW_ID_MAP.put(R.id.progress_bar, 14);
        VIEW_ID_MAP.put(R.id.button_reply_incoming_message, 15);
        VIEW_ID_MAP.put(R.id.block_background, 16);
        VIEW_ID_MAP.put(R.id.title1, 17);
        VIEW_ID_MAP.put(R.id.title2, 18);
        VIEW_ID_MAP.put(R.id.subtitle, 19);
        VIEW_ID_MAP.put(R.id.subtitle_icon, 20);
        VIEW_ID_MAP.put(R.id.subtitle_icon_status, 21);
        VIEW_ID_MAP.put(R.id.subtitle2, 22);
    }

    /**
     * Starts with every bit set so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 8.
     */
    public long dirtyFlags = -1L;

    /**
     * Resolves the 23 views once from the inflated root and passes the array to the private
     * constructor.
     */
    public ChatMessageVcardIncomingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 23, INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private ChatMessageVcardIncomingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices must agree with the id map and the include table above; the 3 is the number
        // of observed local fields and matches the cases handled in onFieldChange.
        super(bindingComponent, root, 3, (ImageView) bindings[12], (ImageView) bindings[13],
                (ImageView) bindings[15], (ImageView) bindings[5], (ImageView) bindings[9],
                (PrimaryCallItemBinding) bindings[2], (PrimaryCallItemBinding) bindings[4],
                (PrimaryCallItemBinding) bindings[3], (LinearLayout) bindings[16],
                (ChatMessageBalloonView) bindings[7], (LinearLayout) bindings[1], (ProgressWheel) bindings[14],
                (RelativeLayout) bindings[0], (FontTextView) bindings[17], (FontTextView) bindings[18],
                (FontTextView) bindings[6], (FontTextView) bindings[22], (ImageView) bindings[20],
                (WMCLottieView) bindings[19], (FontTextView) bindings[21], (FontTextView) bindings[11],
                (FontTextView) bindings[10], (FontTextView) bindings[8]);
        // Registers the three included bindings as children of this binding, so their rebinds run
        // through it.
        setContainedBinding(footerLayout);
        setContainedBinding(reactionLayout);
        setContainedBinding(headerLayout);
        // Clears the view tags that mapBindings relied on, now that the views are held in fields.
        contentContainer.setTag(null);
        attachmentContainer.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the included rows are filled even though no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 3, the full-invalidation bit, is set; the three per-field bits stay clear
            // until a child reports a change.
            dirtyFlags = 8;
        }
        // The children are invalidated outside the lock, so no child call runs while this object
        // is held.
        footerLayout.invalidateAll();
        headerLayout.invalidateAll();
        reactionLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are read under the lock; the children are then asked in turn, and the
            // first pending one ends the check.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (footerLayout.hasPendingBindings()) {
            return true;
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        if (reactionLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as set and nothing is stored, because no method here reads
        // a variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0, 1 and 2 each have a handler; any other id returns false, so no rebind
        // is requested.
        switch (localFieldId) {
            case 0:
                return onChangeFirstField((PrimaryCallItemBinding) object, fieldId);
            case 1:
                return onChangeSecondField((PrimaryCallItemBinding) object, fieldId);
            case 2:
                return onChangeThirdField((PrimaryCallItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFirstField(PrimaryCallItemBinding binding, int fieldId) {
        // Only field id 0, a change of the whole observed object, marks bit 0 (value 1) and asks
        // for a rebind; other field ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondField(PrimaryCallItemBinding binding, int fieldId) {
        // Same rule for the second observed field, marking bit 1 (value 2).
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdField(PrimaryCallItemBinding binding, int fieldId) {
        // Same rule for the third observed field, marking bit 2 (value 4); with all three bits and
        // the invalidation bit set, dirtyFlags would read 15.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * The owner is passed to all three included bindings, so their observers start and stop with
     * the same lifecycle as this row.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        footerLayout.setLifecycleOwner(lifecycleOwner);
        headerLayout.setLifecycleOwner(lifecycleOwner);
        reactionLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the children run, so a change that arrives during execution
            // sets a bit again and leads to a later pass instead of being lost.
            this.dirtyFlags = 0;
        }
        // This binding updates no views itself; executing the three included bindings is its whole
        // bind step.
        ViewDataBinding.executeBindingsOn(footerLayout);
        ViewDataBinding.executeBindingsOn(headerLayout);
        ViewDataBinding.executeBindingsOn(reactionLayout);
    }

}
