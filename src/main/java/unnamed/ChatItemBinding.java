/*
 * Data-binding class for a chat item layout that wires up its views once and binds no data. The
 * static table gives each view id a slot. The constructor lets ViewDataBinding.mapBindings fill a
 * 22-slot array from the inflated root, hands each slot, cast to its view type, to the base class,
 * and then marks the binding dirty. The dirty flag is the only state: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it, each under this object's lock.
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
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatItemBinding extends ChatItemBindingBase {

    /**
     * Maps a view id to its slot in the bindings array. The ids here use slots 1 to 21, and slot 0
     * is not in this table.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chat_drafts_list, 1);
        sViewsWithIds.put(R.id.translator_container, 2);
        sViewsWithIds.put(R.id.balloon_container, 3);
        sViewsWithIds.put(R.id.balloon_background, 4);
        sViewsWithIds.put(R.id.translation_container, 5);
        sViewsWithIds.put(R.id.progress_text, 6);
        sViewsWithIds.put(R.id.acceptance_progress_bar, 7);
        sViewsWithIds.put(R.id.d_icn, 8);
        sViewsWithIds.put(R.id.destruction_progress_bar, 9);
        sViewsWithIds.put(R.id.progress_details_container, 10);
        sViewsWithIds.put(R.id.ftransfer_icn, 11);
        sViewsWithIds.put(R.id.file_container, 12);
        sViewsWithIds.put(R.id.ftransfer_text1, 13);
        sViewsWithIds.put(R.id.ftransfer_text2, 14);
        sViewsWithIds.put(R.id.ftransfer_box_container, 15);
        sViewsWithIds.put(R.id.ftransfer_bg, 16);
        sViewsWithIds.put(R.id.status_icn, 17);
        sViewsWithIds.put(R.id.animation, 18);
        sViewsWithIds.put(R.id.translator_title, 19);
        sViewsWithIds.put(R.id.translated_message, 20);
        sViewsWithIds.put(R.id.translator_title_action, 21);
    }

    /**
     * Nonzero means a rebind is pending. Starting at -1 sets every bit, so a fresh binding reports
     * pending work even before invalidateAll runs.
     */
    public long mDirtyFlags = -1L;

    public ChatItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array length, enough for slots 0 through 21.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }

    private ChatItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order, so each index must stay
        // paired with its cast. A wrong pairing fails with ClassCastException when the binding is
        // built.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[7]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
                , (ImageView) bindings[11]
                , (ImageView) bindings[15]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[16]
                , (ChatMessageBalloonView) bindings[4]
                , (ProgressWheel) bindings[10]
                , (RelativeLayout) bindings[0]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[5]
                , (RecyclerView) bindings[14]
                , (FontTextView) bindings[17]
                , (FontTextView) bindings[12]
                , (FontTextView) bindings[13]
                , (FontTextView) bindings[6]
                , (FontTextView) bindings[2]
                , (FontTextView) bindings[21]
                , (ImageView) bindings[19]
                , (WMCLottieView) bindings[18]
                , (FontTextView) bindings[20]
        );
        this.rootLayout.setTag(null);
        // Tags the root view with this binding so the binding can be found from the view.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing it, so callers always see success.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass. No view values are set here, and
            // hasPendingBindings turns false afterwards.
            mDirtyFlags = 0;
        }
    }
}
