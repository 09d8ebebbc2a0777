/*
 * Binds the incoming text message layout, which has no variables or expressions of its own. The
 * constructor maps the views, passes them to the parent binding and nests the tap-to-preview
 * layout as a child binding. Invalidation, pending checks, the lifecycle owner and execution are
 * all forwarded to that child, and changes it reports set a dirty bit here.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageTextIncomingBindingImpl extends ChatMessageTextIncomingBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
            sIncludes = new ViewDataBinding.IncludedLayouts(14);
            // Places the tap-to-preview include inside the view at slot 1 and stores its binding
            // at slot 2 of the array.
            sIncludes.setIncludes(1, 
            new String[] {"chat_message_tap_to_preview"},
            new int[] {2},
            new int[] {sg.caltevia.tpg4gvoice.R.layout.chat_message_tap_to_preview});
        // Maps each view id in the layout to its slot in the bindings array, filling slots 3
        // through 13; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362339, 3);
        sViewsWithIds.put(2131363122, 4);
        sViewsWithIds.put(2131362765, 5);
        sViewsWithIds.put(2131362192, 6);
        sViewsWithIds.put(2131363172, 7);
        sViewsWithIds.put(2131362541, 8);
        sViewsWithIds.put(2131363171, 9);
        sViewsWithIds.put(2131363170, 10);
        sViewsWithIds.put(2131363173, 11);
        sViewsWithIds.put(2131363169, 12);
        sViewsWithIds.put(2131362498, 13);
    }

    public ChatMessageTextIncomingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ChatMessageTextIncomingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, and the included layout is field 0, the only id
        // onFieldChange handles.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[6]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[13]
                , (RelativeLayout) bindings[0]
                , (LinearLayout) bindings[8]
                , (ChatMessageBalloonView) bindings[1]
                , (RelativeLayout) bindings[5]
                , (ChatMessageTapToPreviewBinding) bindings[2]
                , (FontTextView) bindings[4]
                , (FontTextView) bindings[12]
                , (ImageView) bindings[10]
                , (WMCLottieView) bindings[9]
                , (FontTextView) bindings[7]
                , (FontTextView) bindings[11]
                );

        this.bubbleContainer.setTag(null);
        this.balloonView.setTag(null);
        setContainedBinding(this.includedLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation and replaces any earlier flags rather than
                // adding to them.
                mDirtyFlags = 0x2L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // clear.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Any local field id other than 0 is reported as unhandled by returning false.
                return onChangeIncludedLayout((ChatMessageTapToPreviewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedLayout(ChatMessageTapToPreviewBinding IncludedLayout, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                synchronized(this) {
                        // Bit 0x1 records that the child changed, which is enough to make
                        // hasPendingBindings return true.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change raised while the child binds
            // stays recorded for the next pass.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includedLayout);
    }

    /**
     * Starts with every bit set, so the binding counts as dirty until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
