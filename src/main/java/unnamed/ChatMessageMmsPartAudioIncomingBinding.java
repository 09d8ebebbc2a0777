package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * Binding of chat_message_mms_part_audio_incoming, an MMS audio part shown
 * like an incoming audio message (ChatMessageAudioIncomingBinding), with the same views.
 */
public class ChatMessageMmsPartAudioIncomingBinding extends ViewDataBinding {

    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        // Slot 0 is the root; the others must stay in step with the casts below.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.audio_incoming_header, 1);
        sViewIds.put(R.id.audio_incoming_sender_name, 2);
        sViewIds.put(R.id.audio_incoming_sender_avatar, 3);
        sViewIds.put(R.id.audio_incoming_bubble, 4);
        sViewIds.put(R.id.audio_incoming_left_status_icon, 5);
        sViewIds.put(R.id.audio_incoming_right_status_icon, 6);
        sViewIds.put(R.id.audio_incoming_play, 7);
        sViewIds.put(R.id.audio_incoming_seek_bar, 8);
        sViewIds.put(R.id.audio_incoming_status, 9);
        sViewIds.put(R.id.audio_incoming_progress, 10);
        sViewIds.put(R.id.audio_incoming_download, 11);
        sViewIds.put(R.id.audio_incoming_reject, 12);
        sViewIds.put(R.id.audio_incoming_file_actions, 13);
        sViewIds.put(R.id.audio_incoming_transfer_status, 14);
        sViewIds.put(R.id.audio_incoming_file_status, 15);
        sViewIds.put(R.id.audio_incoming_incoming_status, 16);
        sViewIds.put(R.id.audio_incoming_time, 17);
    }

    @NonNull
    public final RelativeLayout headerView;
    @NonNull
    public final FontTextView senderName;
    @NonNull
    public final ImageView senderAvatar;
    @NonNull
    public final ChatMessageBalloonView bubble;
    @NonNull
    public final ImageView leftStatusIcon;
    @NonNull
    public final WMCLottieView rightStatusIcon;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final FontTextView statusLabel;
    @NonNull
    public final ProgressWheel progressWheel;
    @NonNull
    public final ImageView downloadButton;
    @NonNull
    public final ImageView rejectButton;
    @NonNull
    public final ImageView fileActions;
    @NonNull
    public final FontTextView transferStatusLabel;
    @NonNull
    public final FontTextView fileStatusLabel;
    @NonNull
    public final FontTextView incomingStatus;
    @NonNull
    public final FontTextView timeLabel;

    public long mDirtyFlags = -1L;

    public ChatMessageMmsPartAudioIncomingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewIds));
    }

    private ChatMessageMmsPartAudioIncomingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        headerView = (RelativeLayout) bindings[1];
        senderName = (FontTextView) bindings[2];
        senderAvatar = (ImageView) bindings[3];
        bubble = (ChatMessageBalloonView) bindings[4];
        leftStatusIcon = (ImageView) bindings[5];
        rightStatusIcon = (WMCLottieView) bindings[6];
        playButton = (ImageView) bindings[7];
        seekBar = (SeekBar) bindings[8];
        statusLabel = (FontTextView) bindings[9];
        progressWheel = (ProgressWheel) bindings[10];
        downloadButton = (ImageView) bindings[11];
        rejectButton = (ImageView) bindings[12];
        fileActions = (ImageView) bindings[13];
        transferStatusLabel = (FontTextView) bindings[14];
        fileStatusLabel = (FontTextView) bindings[15];
        incomingStatus = (FontTextView) bindings[16];
        timeLabel = (FontTextView) bindings[17];
        ((View) bindings[0]).setTag(null);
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
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
