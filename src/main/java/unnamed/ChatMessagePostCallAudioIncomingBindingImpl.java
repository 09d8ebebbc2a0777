/*
 * Data-binding implementation for a chat message balloon layout that binds no variables. Its
 * constructor maps the layout's views into the base binding's fields by slot index, and after that
 * only a dirty flag is tracked, so the framework can tell whether a rebind is pending.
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

public class ChatMessagePostCallAudioIncomingBindingImpl extends PostCallAudioIncomingBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * A nonzero value means a bind is pending; starting at -1 keeps a new instance pending until
     * executeBindings runs.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.chat_message_balloon_root_layout, 1);
        sViewsWithIds.put(R.id.balloon_text_bubble, 2);
        sViewsWithIds.put(R.id.full_balloon_layout, 3);
        sViewsWithIds.put(R.id.balloon_instant_text_root, 4);
        sViewsWithIds.put(R.id.balloon_instant_text_top_left_status, 5);
        sViewsWithIds.put(R.id.balloon_instant_text_top_right_status, 6);
        sViewsWithIds.put(R.id.full_balloon_status_vertical_progress, 7);
        sViewsWithIds.put(R.id.full_balloon_status_vertical_retry, 8);
        sViewsWithIds.put(R.id.balloon_text_bubble_inside_layout, 9);
        sViewsWithIds.put(R.id.full_balloon_info_layout, 10);
        sViewsWithIds.put(R.id.full_balloon_controls_layout, 11);
        sViewsWithIds.put(R.id.full_balloon_top_right_status, 12);
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = this.mDirtyFlags != 0;
        }
        return z;
    }

    /**
     * Sets the flag, then requestRebind schedules the framework's rebind, which calls
     * executeBindings to clear it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Accepts any variable id and value and returns true, but stores nothing.
     */
    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    /**
     * Always false: no observable fields are registered, so none can trigger a rebind.
     */
    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * Only clears the dirty flag; no view properties are written.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public ChatMessagePostCallAudioIncomingBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 13 slots: the root at 0 plus the 12 mapped IDs.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 13, null, sViewsWithIds));
    }

    private ChatMessagePostCallAudioIncomingBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects, for example slot 7
        // (full_balloon_status_vertical_progress) as the ProgressWheel; 0 is the local field
        // count.
        super(dataBindingComponent, view, 0, (ImageView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[8], (ImageView) bindings[2], (RelativeLayout) bindings[0], (LinearLayout) bindings[9], (ChatMessageBalloonView) bindings[1], (ProgressWheel) bindings[7], (SeekBar) bindings[3], (FontTextView) bindings[4], (ImageView) bindings[11], (WMCLottieView) bindings[10], (FontTextView) bindings[12]);
        this.rootLayout.setTag(null);
        // setRootTag associates this binding with the root view, and invalidateAll then marks it
        // dirty and requests the first bind.
        setRootTag(view);
        invalidateAll();
    }
}
