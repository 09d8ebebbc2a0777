/*
 * Data binding for a chat message that shows up to three vCard rows inside one balloon. The static
 * setup describes eleven binding slots. Slot 1 is a linear layout holding three included row
 * layouts, at slots 2 to 4. Slots 5 to 10 are views found by id. The binding has no variables or
 * expressions of its own. It registers the three row bindings as children and records their
 * changes in mDirtyFlags. Its execute, pending, invalidate and lifecycle calls are forwarded to
 * those three rows.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.BR;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageVcardsBinding extends ChatMessageBinding4 {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;
    
    public long mDirtyFlags;
    
    static {
        // Eleven slots in total. All three includes sit under slot 1 and use one shared layout id,
        // placed at slots 2, 3 and 4.
        INCLUDES = new ViewDataBinding.IncludedLayouts(11);
        INCLUDES.setIncludes(
                1,
                new String[] {
                        "chat_message_row_vcard",
                        "chat_message_row_vcard",
                        "chat_message_row_vcard"
                },
                new int[] {
                        2,
                        3,
                        4
                },
                new int[] {
                        2131558557,
                        2131558557,
                        2131558557
                });
        // Maps plain view ids to the slots that mapBindings fills for them.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.balloon_view, 5);
        VIEWS_WITH_IDS.put(R.id.vcards_avatar_image, 6);
        VIEWS_WITH_IDS.put(R.id.vcards_body_layout, 7);
        VIEWS_WITH_IDS.put(R.id.date_text, 8);
        VIEWS_WITH_IDS.put(R.id.from_text, 9);
        VIEWS_WITH_IDS.put(R.id.status_text, 10);
    }
    
    public ChatMessageVcardsBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, bindings(bindingComponent, root));
    }
    
    private ChatMessageVcardsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        // The local field count of 3 covers the three included row bindings, which onFieldChange
        // receives as local ids 0, 1 and 2.
        super(bindingComponent, root, 3
                , (ImageView) bindings[6]
                , (PrimaryCallItemBinding) bindings[2]
                , (PrimaryCallItemBinding) bindings[4]
                , (PrimaryCallItemBinding) bindings[3]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[1]
                , (FontTextView) bindings[8]
                , (FontTextView) bindings[10]
                , (FontTextView) bindings[9]
                , (FontTextView) bindings[5]);
        // invalidateAll, called at the end of the constructor, replaces this value with 8.
        this.mDirtyFlags = -1L;
        // Registering each row as a contained binding lets it report changes back through
        // onFieldChange.
        setContainedBinding(this.leftIcon);
        setContainedBinding(this.rightIcon);
        setContainedBinding(this.centerIcon);
        // Clears the tags that mapBindings used to locate these views, and setRootTag then ties
        // the root view to this binding.
        this.rightContainer.setTag(null);
        ((ChatMessageBalloonView) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    private static Object[] bindings(DataBindingComponent bindingComponent, View root) {
        return ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS);
    }
    
    @Override
    public void executeBindings() {
        // Clears this binding's dirty bits before the rows run. The three rows then bind their own
        // views, because this class has no expressions to evaluate.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.leftIcon);
        ViewDataBinding.executeBindingsOn(this.centerIcon);
        ViewDataBinding.executeBindingsOn(this.rightIcon);
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A binding is pending if any of its own bits is set or if any of the three rows
            // reports pending work. The checks stop at the first match.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (leftIcon.hasPendingBindings()) {
            return true;
        }
        if (centerIcon.hasPendingBindings()) {
            return true;
        }
        if (rightIcon.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 sits above the row bits 1, 2 and 4. After a full invalidation it keeps
            // hasPendingBindings true until executeBindings clears the flags.
            mDirtyFlags = 8;
        }
        leftIcon.invalidateAll();
        centerIcon.invalidateAll();
        rightIcon.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables to store, so every id is reported as accepted.
        return true;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the registration order of the rows. Id 0 sets bit 1, id 1 sets bit 2
        // and id 2 sets bit 4. Any other id is reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeFirstVcardRow((PrimaryCallItemBinding) object, fieldId);
            case 1:
                return onChangeThirdVcardRow((PrimaryCallItemBinding) object, fieldId);
            case 2:
                return onChangeSecondVcardRow((PrimaryCallItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstVcardRow(PrimaryCallItemBinding row, int fieldId) {
        // Only a change to all of the row's fields marks it dirty. Changes to a single field are
        // ignored and reported as not handled.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdVcardRow(PrimaryCallItemBinding row, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondVcardRow(PrimaryCallItemBinding row, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to each row so that their lifecycle-aware bindings follow the
        // same owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.leftIcon.setLifecycleOwner(lifecycleOwner);
        this.centerIcon.setLifecycleOwner(lifecycleOwner);
        this.rightIcon.setLifecycleOwner(lifecycleOwner);
    }
    
}
