/*
 * Data binding class for a chat message balloon layout that includes a tap-to-preview layout. The
 * public constructor maps the root's fourteen views into an array, and the private one casts them
 * into the superclass fields and then marks everything dirty. A change in the included binding
 * sets a dirty bit, and hasPendingBindings reports pending work here or in the included binding.
 * executeBindings clears the bits and forwards execution to the included binding.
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

public class ChatMessageBalloonBinding extends ChatMessageTextOutgoingBinding {

    @Nullable
    public static final IncludedLayouts INCLUDED_LAYOUTS = new IncludedLayouts(14);
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;
    public long dirtyFlags;

    static {
        // Binding slot 1 holds an include of chat_message_tap_to_preview whose binding lands in
        // slot 2; these slot indices must match the casts in the private constructor.
        INCLUDED_LAYOUTS.setIncludes(1, new String[]{"chat_message_tap_to_preview"}, new int[]{2}, new int[]{R.layout.chat_message_tap_to_preview});
        // Views reached only by id, each mapped to its slot in the bindings array, covering slots
        // 3 through 13.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.image, 3);
        VIEW_ID_MAP.put(R.id.download_button, 4);
        VIEW_ID_MAP.put(R.id.media_metadata_container, 5);
        VIEW_ID_MAP.put(R.id.item_files_attached, 6);
        VIEW_ID_MAP.put(R.id.time, 7);
        VIEW_ID_MAP.put(R.id.status_icon, 8);
        VIEW_ID_MAP.put(R.id.progress_wheel, 9);
        VIEW_ID_MAP.put(R.id.pageable_root, 10);
        VIEW_ID_MAP.put(R.id.pageable_pager, 11);
        VIEW_ID_MAP.put(R.id.pageable_progress, 12);
        VIEW_ID_MAP.put(R.id.text, 13);
    }

    public ChatMessageBalloonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private ChatMessageBalloonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1, (FrameLayout) bindings[4], (ImageView) bindings[10], (LinearLayout) bindings[13], (RelativeLayout) bindings[0], (LinearLayout) bindings[6], (ChatMessageBalloonView) bindings[1], (RelativeLayout) bindings[3], (ChatMessageTapToPreviewBinding) bindings[2], (FontTextView) bindings[11], (FontTextView) bindings[12], (ImageView) bindings[8], (WMCLottieView) bindings[9], (FontTextView) bindings[5], (FontTextView) bindings[7]);
        // With all bits set, the first pass treats every binding as stale; invalidateAll below
        // then replaces this value with 2.
        this.dirtyFlags = -1;
        // The tags are cleared once these views have been mapped into fields.
        this.statusContainer.setTag(null);
        this.progressWheel.setTag(null);
        // Registers the included binding so its rebinds run together with this one.
        setContainedBinding(this.infoBlock);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included tap-to-preview binding, the only local field counted in
        // the super call.
        switch (localFieldId) {
            case 0:
                return onChangeInfoBlock((ChatMessageTapToPreviewBinding) object, fieldId);
            default:
                return false;
        }
    }


    private boolean onChangeInfoBlock(ChatMessageTapToPreviewBinding ChatMessageBalloonBinding, int fieldId) {
        // Only field id 0 from the included binding marks this binding dirty; any other id returns
        // false, so no rebind is requested.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is a bit separate from bit 1, which the included binding sets.
            this.dirtyFlags = 2;
        }
        this.infoBlock.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.infoBlock.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is accepted without effect.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.infoBlock.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.infoBlock);
    }
}
