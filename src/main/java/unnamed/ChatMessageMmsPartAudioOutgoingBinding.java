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
 * Binding of chat_message_mms_part_audio_outgoing, an MMS audio part shown
 * like an outgoing audio message (ChatMessageAudioOutgoingBinding), with the same views.
 */
public class ChatMessageMmsPartAudioOutgoingBinding extends ViewDataBinding {

    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        // Slot 0 is the root; the others must stay in step with the casts below.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.audio_outgoing_balloon, 1);
        sViewIds.put(R.id.audio_outgoing_content, 2);
        sViewIds.put(R.id.audio_outgoing_play_pause, 3);
        sViewIds.put(R.id.audio_outgoing_seek_bar, 4);
        sViewIds.put(R.id.audio_outgoing_duration, 5);
        sViewIds.put(R.id.audio_outgoing_progress, 6);
        sViewIds.put(R.id.audio_outgoing_download, 7);
        sViewIds.put(R.id.audio_outgoing_reject, 8);
        sViewIds.put(R.id.audio_outgoing_file_actions, 9);
        sViewIds.put(R.id.audio_outgoing_status, 10);
        sViewIds.put(R.id.audio_outgoing_file_status, 11);
        sViewIds.put(R.id.audio_outgoing_read_status, 12);
        sViewIds.put(R.id.audio_outgoing_time, 13);
        sViewIds.put(R.id.audio_outgoing_play_icon, 14);
        sViewIds.put(R.id.audio_outgoing_overlay, 15);
        sViewIds.put(R.id.audio_outgoing_pin_icon, 16);
    }

    @NonNull
    public final ChatMessageBalloonView balloonView;
    @NonNull
    public final RelativeLayout contentContainer;
    @NonNull
    public final ImageView playPauseView;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final FontTextView durationView;
    @NonNull
    public final ProgressWheel progressWheel;
    @NonNull
    public final ImageView downloadButton;
    @NonNull
    public final ImageView rejectButton;
    @NonNull
    public final ImageView fileActionsView;
    @NonNull
    public final FontTextView statusText;
    @NonNull
    public final FontTextView fileStatusText;
    @NonNull
    public final FontTextView readStatusText;
    @NonNull
    public final FontTextView timeView;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final WMCLottieView overlayView;
    @NonNull
    public final ImageView iconView;

    public long mDirtyFlags = -1L;

    public ChatMessageMmsPartAudioOutgoingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewIds));
    }

    private ChatMessageMmsPartAudioOutgoingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        balloonView = (ChatMessageBalloonView) bindings[1];
        contentContainer = (RelativeLayout) bindings[2];
        playPauseView = (ImageView) bindings[3];
        seekBar = (SeekBar) bindings[4];
        durationView = (FontTextView) bindings[5];
        progressWheel = (ProgressWheel) bindings[6];
        downloadButton = (ImageView) bindings[7];
        rejectButton = (ImageView) bindings[8];
        fileActionsView = (ImageView) bindings[9];
        statusText = (FontTextView) bindings[10];
        fileStatusText = (FontTextView) bindings[11];
        readStatusText = (FontTextView) bindings[12];
        timeView = (FontTextView) bindings[13];
        playIcon = (ImageView) bindings[14];
        overlayView = (WMCLottieView) bindings[15];
        iconView = (ImageView) bindings[16];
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
