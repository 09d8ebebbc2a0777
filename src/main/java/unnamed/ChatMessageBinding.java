/*
 * Binds a chat message item layout to its views, with no variables and no observable fields. The
 * public constructor collects 18 view slots from the root, and the private one casts each slot
 * into the typed view fields of the base binding. The rebind cycle only sets and clears
 * mDirtyFlags: invalidateAll sets it and requests a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view. Every access to mDirtyFlags is synchronized
 * on the binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageBinding extends ChatMessageItemBinding {

    /**
     * Maps layout view ids to slot indexes in the array that mapBindings fills; ids take slots 1
     * to 17, and slot 0 is absent from this map.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.mediaLevelFeedback, 1);
        viewIdMap.put(R.id.playPause, 2);
        viewIdMap.put(R.id.mediaMessageDownloadProgress, 3);
        viewIdMap.put(R.id.alert, 4);
        viewIdMap.put(R.id.imageLock, 5);
        viewIdMap.put(R.id.audioTime, 6);
        viewIdMap.put(R.id.addToMyCalendar, 7);
        viewIdMap.put(R.id.maybeLater, 8);
        viewIdMap.put(R.id.expirationTimeProgress, 9);
        viewIdMap.put(R.id.favorite, 10);
        viewIdMap.put(R.id.mediaLevel, 11);
        viewIdMap.put(R.id.audioLong, 12);
        viewIdMap.put(R.id.audioLengthLabel, 13);
        viewIdMap.put(R.id.size, 14);
        viewIdMap.put(R.id.typeImage, 15);
        viewIdMap.put(R.id.autoDownload, 16);
        viewIdMap.put(R.id.unavailable, 17);
    }

    public ChatMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 18 passed here is the slot array length, one more than the highest index (17) in
        // viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, viewIdMap));
    }
    private ChatMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order; e.g. the first view
        // argument is slot 7, which viewIdMap assigns to R.id.addToMyCalendar. The 0 means no
        // observable local fields.
        super(bindingComponent, root, 0
            , (ImageView) bindings[7]
            , (ImageView) bindings[9]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[11]
            , (ChatMessageBalloonView) bindings[1]
            , (ProgressWheel) bindings[8]
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[3]
            , (SeekBar) bindings[5]
            , (FontTextView) bindings[6]
            , (FontTextView) bindings[12]
            , (FontTextView) bindings[13]
            , (FontTextView) bindings[17]
            , (ImageView) bindings[15]
            , (WMCLottieView) bindings[16]
            , (FontTextView) bindings[14]
            , (FontTextView) bindings[10]
            , (FontTextView) bindings[2]
            );
        this.container.setTag(null);
        setRootTag(root);
        // Runs last so the binding starts dirty and a first rebind is requested once all fields
        // are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so the all-ones starting value drops to 0x1, the only flag bit
        // this class uses.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value set before
            // invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing either, and always reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind: no view is updated, and hasPendingBindings
            // stays false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    /**
     * Field initializers run after the super constructor and before the constructor body, so the
     * binding is fully dirty until invalidateAll narrows the value to 0x1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
