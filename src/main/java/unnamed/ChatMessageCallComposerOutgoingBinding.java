/*
 * Builds the view holder for a sent call composer message. The static id table tells mapBindings
 * which slot of a 15-slot array each view of the inflated tree goes into, and the private
 * constructor casts those slots and hands them by position to ChatMessageBalloonBinding9. With no
 * variables or expressions, the only state is a dirty flag guarded by the instance lock:
 * invalidateAll sets it and asks for a rebind, hasPendingBindings reports it, and executeBindings
 * clears it.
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

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * The binding of a sent call composer message in a chat (layout
 * chat_message_call_composer_outgoing, EnrichedCallOutgoingMessage): the photo, the map with its
 * address, the subject and the important flag in one balloon, then the time and status. It has no
 * variables.
 */
public class ChatMessageCallComposerOutgoingBinding extends ChatMessageBalloonBinding9 {

    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        // Slot 0 is the root; the others must stay in step with the casts below.
        sViewIds = new SparseIntArray();
        // Slots 1 to 14 run without gaps, so the count of 15 passed to mapBindings covers exactly
        // the root and these ids; a new id needs a higher count.
        sViewIds.put(R.id.enriched_call_outgoing_photo, 1);
        sViewIds.put(R.id.enriched_call_outgoing_map_image, 2);
        sViewIds.put(R.id.enriched_call_outgoing_content, 3);
        sViewIds.put(R.id.enriched_call_outgoing_balloon, 4);
        sViewIds.put(R.id.enriched_call_outgoing_left_container, 5);
        sViewIds.put(R.id.enriched_call_outgoing_right_container, 6);
        sViewIds.put(R.id.enriched_call_outgoing_left_bubble, 7);
        sViewIds.put(R.id.enriched_call_outgoing_map, 8);
        sViewIds.put(R.id.enriched_call_outgoing_address, 9);
        sViewIds.put(R.id.enriched_call_outgoing_status, 10);
        sViewIds.put(R.id.enriched_call_outgoing_preview, 11);
        sViewIds.put(R.id.enriched_call_outgoing_time, 12);
        sViewIds.put(R.id.enriched_call_outgoing_subject, 13);
        sViewIds.put(R.id.enriched_call_outgoing_important, 14);
    }

    /**
     * -1 sets every bit, so hasPendingBindings is true from construction until the first pass, and
     * invalidateAll in the constructor narrows it to 1.
     */
    public long mDirtyFlags = -1L;

    public ChatMessageCallComposerOutgoingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewIds));
    }

    private ChatMessageCallComposerOutgoingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange can
        // return false. A slot holding a view of another type throws ClassCastException at its
        // cast.
        super(bindingComponent, root, 0,
                (ImageView) bindings[1], (ImageView) bindings[2], (LinearLayout) bindings[3],
                (ChatMessageBalloonView) bindings[4], (LinearLayout) bindings[5], (LinearLayout) bindings[6],
                (RelativeLayout) bindings[7], (RelativeLayout) bindings[8], (FontTextView) bindings[9],
                (ImageView) bindings[10], (WMCLottieView) bindings[11], (FontTextView) bindings[12],
                (FontTextView) bindings[13], (FontTextView) bindings[14]);
        ((View) bindings[0]).setTag(null);
        // Ties the root view to this binding so the library can find the binding from the view;
        // the root's plain tag was cleared just above.
        setRootTag(root);
        // Schedules the first binding pass through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so the starting -1 is replaced by the single bit.
            mDirtyFlags = 1L;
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
        // Returning true for every id means a caller can't tell an unknown variable from one that
        // was set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass; no view is touched.
            mDirtyFlags = 0L;
        }
    }
}
