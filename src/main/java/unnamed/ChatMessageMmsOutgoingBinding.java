/*
 * Binds the outgoing MMS layout, which has no data variables. mapBindings collects the root and 17
 * id-tagged views into an 18-slot array, and the private constructor casts each slot to its view
 * type and passes them to MessageBalloonBinding. After construction the only state is one dirty
 * bit: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is set, each under the instance lock.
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

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * The binding of an outgoing MMS row (layout chat_message_mms_outgoing), which
 * ChatMessageMmsOutgoing binds as its MessageBalloonBinding.
 */
public class ChatMessageMmsOutgoingBinding extends MessageBalloonBinding {

    /**
     * Read once by the public constructor; the slot numbers here decide which cast in the private
     * constructor receives each view.
     */
    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        // Slot 0 is the root (contentLayout); the others must stay in step with the casts below.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.mms_outgoing_frame, 1);
        sViewIds.put(R.id.mms_outgoing_first_image, 2);
        sViewIds.put(R.id.mms_outgoing_second_image, 3);
        sViewIds.put(R.id.mms_outgoing_third_image, 4);
        sViewIds.put(R.id.mms_outgoing_footer, 5);
        sViewIds.put(R.id.mms_outgoing_balloon, 6);
        sViewIds.put(R.id.mms_outgoing_progress, 7);
        sViewIds.put(R.id.mms_outgoing_top, 8);
        sViewIds.put(R.id.mms_outgoing_bottom, 9);
        sViewIds.put(R.id.mms_outgoing_parts, 10);
        sViewIds.put(R.id.mms_outgoing_title, 11);
        sViewIds.put(R.id.mms_outgoing_subtitle, 12);
        sViewIds.put(R.id.mms_outgoing_time, 13);
        sViewIds.put(R.id.mms_outgoing_status, 14);
        sViewIds.put(R.id.mms_outgoing_icon, 15);
        sViewIds.put(R.id.mms_outgoing_lottie, 16);
        sViewIds.put(R.id.mms_outgoing_badge, 17);
    }

    /**
     * -1 marks every bit dirty until the constructor's invalidateAll replaces it with 1.
     */
    public long mDirtyFlags = -1L;

    public ChatMessageMmsOutgoingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root in slot 0 plus slots 1 to 17 from sViewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewIds));
    }

    private ChatMessageMmsOutgoingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, goes in the fifth view position as a RelativeLayout, so the inflated
        // root must be a RelativeLayout or this cast throws ClassCastException.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[1],
                (ImageView) bindings[2],
                (ImageView) bindings[3],
                (ImageView) bindings[4],
                (RelativeLayout) bindings[0],
                (LinearLayout) bindings[5],
                (ChatMessageBalloonView) bindings[6],
                (ProgressWheel) bindings[7],
                (RelativeLayout) bindings[8],
                (RelativeLayout) bindings[9],
                (RecyclerView) bindings[10],
                (FontTextView) bindings[11],
                (FontTextView) bindings[12],
                (FontTextView) bindings[13],
                (FontTextView) bindings[14],
                (ImageView) bindings[15],
                (WMCLottieView) bindings[16],
                (FontTextView) bindings[17]);
        // The root's tag is cleared, then setRootTag attaches this binding to it; invalidateAll
        // comes last so the first rebind is requested only once the views are in place.
        contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means a rebind requested by invalidateAll has not yet been executed.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and the value ignored, as the layout declares no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }
}
