/*
 * Holds direct references to the views of an incoming voice mail chat row and tracks only whether
 * a rebind is pending. The public constructor has mapBindings collect the root and the 18 views
 * listed by id into a 19-slot array, and the private constructor casts each slot into its field.
 * No variables, observables or includes are bound, so invalidateAll, executeBindings and
 * hasPendingBindings only set, clear and read mDirtyFlags under a lock on this. Callers fill the
 * views through the public fields themselves.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * The binding of an incoming voice mail row of a chat (layout chat_message_vvm_incoming), which
 * IncomingVvmFileMessage binds.
 */
public class ChatMessageVvmIncomingBinding extends ViewDataBinding {

    /**
     * Entries run from 1 to 18 with no gaps; adding a view means adding its entry and raising the
     * slot count passed to mapBindings.
     */
    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        // Slot 0 is the root; the others must stay in step with the casts below.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.vvm_incoming_bubble, 1);
        sViewIds.put(R.id.vvm_incoming_sender_avatar, 2);
        sViewIds.put(R.id.vvm_incoming_sender_name, 3);
        sViewIds.put(R.id.vvm_incoming_icon, 4);
        sViewIds.put(R.id.vvm_incoming_seek_bar, 5);
        sViewIds.put(R.id.vvm_incoming_duration, 6);
        sViewIds.put(R.id.vvm_incoming_transcription, 7);
        sViewIds.put(R.id.vvm_incoming_progress, 8);
        sViewIds.put(R.id.vvm_incoming_download, 9);
        sViewIds.put(R.id.vvm_incoming_reject, 10);
        sViewIds.put(R.id.vvm_incoming_file_actions, 11);
        sViewIds.put(R.id.vvm_incoming_file_status, 12);
        sViewIds.put(R.id.vvm_incoming_transfer_status, 13);
        sViewIds.put(R.id.vvm_incoming_status, 14);
        sViewIds.put(R.id.vvm_incoming_time, 15);
        sViewIds.put(R.id.vvm_incoming_left_status_icon, 16);
        sViewIds.put(R.id.vvm_incoming_right_status_icon, 17);
        sViewIds.put(R.id.vvm_incoming_accessibility_text, 18);
    }

    @NonNull
    public final View rootLayout;
    @NonNull
    public final ChatMessageBalloonView bubble;
    @NonNull
    public final ImageView senderAvatar;
    @NonNull
    public final FontTextView senderName;
    @NonNull
    public final ImageView vvmIcon;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final FontTextView durationText;
    @NonNull
    public final FontTextView transcriptionText;
    @NonNull
    public final ProgressWheel progressWheel;
    @NonNull
    public final ImageView downloadButton;
    @NonNull
    public final ImageView rejectButton;
    @NonNull
    public final ImageView fileActionsButton;
    @NonNull
    public final FontTextView fileStatusText;
    @NonNull
    public final FontTextView transferStatus;
    @NonNull
    public final FontTextView incomingStatus;
    @NonNull
    public final FontTextView timeLabel;
    @NonNull
    public final ImageView leftStatusIcon;
    @NonNull
    public final WMCLottieView rightStatusIcon;
    @NonNull
    public final FontTextView accessibilityText;

    /**
     * Starts as -1 with every bit set, and the constructor's call to invalidateAll narrows it to
     * 1.
     */
    public long mDirtyFlags = -1L;

    public ChatMessageVvmIncomingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // null means the layout has no include tags. 19 is the root plus the 18 id entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, null, sViewIds));
    }

    private ChatMessageVvmIncomingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 matches onFieldChange, which accepts no field changes.
        super(bindingComponent, root, 0);
        // rootLayout is the root view passed in, which mapBindings also places in slot 0.
        rootLayout = root;
        bubble = (ChatMessageBalloonView) bindings[1];
        senderAvatar = (ImageView) bindings[2];
        senderName = (FontTextView) bindings[3];
        vvmIcon = (ImageView) bindings[4];
        // Like every cast here, this one must match the view type at its id, or construction fails
        // with ClassCastException.
        seekBar = (SeekBar) bindings[5];
        durationText = (FontTextView) bindings[6];
        transcriptionText = (FontTextView) bindings[7];
        progressWheel = (ProgressWheel) bindings[8];
        downloadButton = (ImageView) bindings[9];
        rejectButton = (ImageView) bindings[10];
        fileActionsButton = (ImageView) bindings[11];
        fileStatusText = (FontTextView) bindings[12];
        transferStatus = (FontTextView) bindings[13];
        incomingStatus = (FontTextView) bindings[14];
        timeLabel = (FontTextView) bindings[15];
        leftStatusIcon = (ImageView) bindings[16];
        // Slot 17 must hold a WMCLottieView, unlike slot 16, which holds an ImageView.
        rightStatusIcon = (WMCLottieView) bindings[17];
        accessibilityText = (FontTextView) bindings[18];
        ((View) bindings[0]).setTag(null);
        // Records this binding on the root view so it can later be found from the view.
        setRootTag(root);
        // Called last, once every field is set, so the first rebind it schedules sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwritten rather than ORed, so any earlier value collapses to the single pending
            // bit.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag; no view is written, because nothing is bound.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id and any value, including null, report success with nothing stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so a field change never marks this row dirty.
        return false;
    }
}
