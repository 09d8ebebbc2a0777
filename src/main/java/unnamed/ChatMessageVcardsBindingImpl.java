/*
 * Binds a chat message layout that nests three copies of one included row layout and holds no
 * variables or expressions of its own. Construction maps the inflated view tree into a 22-slot
 * array, passes the typed views to the parent binding, registers the three row bindings as
 * contained bindings and schedules a first pass. Dirty bits in mDirtyFlags record changes reported
 * by each row. executeBindings, hasPendingBindings, invalidateAll and setLifecycleOwner each
 * forward to the three rows.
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

public class ChatMessageVcardsBindingImpl extends ChatMessageVcardsBinding {

    /**
     * Describes the layouts included inside this one; its size of 22 matches the slot count passed
     * to mapBindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(22);
    /**
     * Maps view ids that carry no binding tag to their slot in the bindings array, covering slots
     * 5 through 21.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so the binding counts as pending before invalidateAll runs; bits
     * 0x1, 0x2 and 0x4 track the three rows and 0x8 is set by invalidateAll.
     */
    public long mDirtyFlags = -1L;

    static {
        // The view in slot 1 hosts three includes of the same row layout, placed in slots 2, 3 and
        // 4.
        sIncludes.setIncludes(1, new String[]{"chat_message_row_vcard", "chat_message_row_vcard", "chat_message_row_vcard"}, new int[]{2, 3, 4}, new int[]{2131558557, 2131558557, 2131558557});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362542, 5);
        sViewsWithIds.put(2131363265, 6);
        sViewsWithIds.put(2131362788, 7);
        sViewsWithIds.put(2131362470, 8);
        sViewsWithIds.put(2131363264, 9);
        sViewsWithIds.put(2131363263, 10);
        sViewsWithIds.put(2131361954, 11);
        sViewsWithIds.put(2131361955, 12);
        sViewsWithIds.put(2131362655, 13);
        sViewsWithIds.put(2131361957, 14);
        sViewsWithIds.put(2131362541, 15);
        sViewsWithIds.put(2131363115, 16);
        sViewsWithIds.put(2131363173, 17);
        sViewsWithIds.put(2131363170, 18);
        sViewsWithIds.put(2131363171, 19);
        sViewsWithIds.put(2131362293, 20);
        sViewsWithIds.put(2131363167, 21);
    }

    public ChatMessageVcardsBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings walks the view tree once and fills a 22-element array: slot 0 is the root,
        // slot 1 the include host, slots 2 to 4 the row bindings, and the rest are found through
        // sViewsWithIds.
        this(dataBindingComponent, view,
                ViewDataBinding.mapBindings(dataBindingComponent, view, 22, sIncludes, sViewsWithIds));
    }

    private ChatMessageVcardsBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 3 is the number of observed local fields, matching the three cases in onFieldChange;
        // the row bindings are taken from slots 2, 4 and 3, in that order.
        super(dataBindingComponent, view, 3, (ImageView) bindings[11], (ImageView) bindings[12],
                (ImageView) bindings[14], (ImageView) bindings[20], (ImageView) bindings[8],
                (PrimaryCallItemBinding) bindings[2], (PrimaryCallItemBinding) bindings[4],
                (PrimaryCallItemBinding) bindings[3], (LinearLayout) bindings[15],
                (ChatMessageBalloonView) bindings[5], (LinearLayout) bindings[1], (ProgressWheel) bindings[13],
                (RelativeLayout) bindings[0], (RelativeLayout) bindings[7], (FontTextView) bindings[16],
                (FontTextView) bindings[21], (ImageView) bindings[18], (WMCLottieView) bindings[19],
                (FontTextView) bindings[17], (FontTextView) bindings[10], (FontTextView) bindings[9],
                (FontTextView) bindings[6]);
        setContainedBinding(firstVcard);
        setContainedBinding(thirdVcard);
        setContainedBinding(secondVcard);
        // Clears the tags that mapBindings used to find these views.
        vcardsContainer.setTag(null);
        messageContainer.setTag(null);
        // Tags the root view with this binding so the binding can later be looked up from the
        // view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Dirty bits are cleared before delegating, so changes a row reports while it binds
            // set fresh bits.
            mDirtyFlags = 0L;
        }
        // With no expressions of its own, a pass here only flushes each row.
        ViewDataBinding.executeBindingsOn(firstVcard);
        ViewDataBinding.executeBindingsOn(secondVcard);
        ViewDataBinding.executeBindingsOn(thirdVcard);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks its own bits first, then asks each row, returning true at the first one with
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (firstVcard.hasPendingBindings()) {
            return true;
        }
        if (secondVcard.hasPendingBindings()) {
            return true;
        }
        if (thirdVcard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x8, which no row callback sets, so this binding is marked dirty
            // without flagging any particular row.
            mDirtyFlags = 8;
        }
        firstVcard.invalidateAll();
        secondVcard.invalidateAll();
        thirdVcard.invalidateAll();
        // Requested after the rows are invalidated, so the scheduled pass finds them all dirty.
        requestRebind();
    }

    private boolean onChangeFirstVcard(
            PrimaryCallItemBinding vcard, int fieldId) {
        // Only field id 0, the id data binding uses for a whole-object change, sets the row's bit;
        // any other field id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdVcard(
            PrimaryCallItemBinding vcard, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondVcard(
            PrimaryCallItemBinding vcard, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        firstVcard.setLifecycleOwner(owner);
        secondVcard.setLifecycleOwner(owner);
        thirdVcard.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and returns true without storing the value, since nothing here
        // reads a variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids map as follows: 0 goes to firstVcard (bit 0x1), 1 to thirdVcard (0x2)
        // and 2 to secondVcard (0x4); any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeFirstVcard((PrimaryCallItemBinding) object, fieldId);
            case 1:
                return onChangeThirdVcard((PrimaryCallItemBinding) object, fieldId);
            case 2:
                return onChangeSecondVcard((PrimaryCallItemBinding) object, fieldId);
        }
        return false;
    }
}
