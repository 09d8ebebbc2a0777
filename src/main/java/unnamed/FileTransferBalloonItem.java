/*
 * Base view holder for chat balloons that play a transferred file through a seek bar, a play/pause
 * button and a time label. bindView needs both mDelegate and mFileTransfer. It masks the balloon
 * and picks the play icon by message direction. It then hands the views, the delegate's hash code
 * and the file path to the item's SeekBehaviorHelper. unbind resets that helper and drops the
 * controller and binding references, so the item must be bound again before it is shown.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class FileTransferBalloonItem<T extends ViewDataBinding> extends ChatMessageViewHolder2<T> {
    /**
     * Created once per item and reused across bind and unbind cycles rather than recreated.
     */
    @NonNull
    public SeekBehaviorHelper progress = new SeekBehaviorHelper();

    public FileTransferBalloonItem(
        boolean editable,
        @Nullable MmsPart mmsPart,
        @Nullable FileTransferInfo fileTransferInfo,
        boolean isIncoming,
        boolean isFromBotChat,
        @NonNull BaseChatFragment controller
    ) {
        super(editable, mmsPart, fileTransferInfo, isIncoming, isFromBotChat, controller);
    }

    @Override
    public void unbind(boolean bool) {
        // The flag is passed to the helper unchanged. Clearing mController and mBinding afterwards
        // drops the item's references to the fragment and its views.
        progress.reset(bool);
        mController = null;
        mBinding = null;
    }

    /**
     * Method called to bind the progress bar
     *
     * @param chatMessageBalloonView bubble
     * @param seekBar                progress bar
     * @param playPauseButton        play/pause button
     * @param time                   time
     */
    public void bindView(
        @NonNull ChatMessageBalloonView chatMessageBalloonView,
        @NonNull SeekBar seekBar,
        @NonNull ImageView playPauseButton,
        @NonNull FontTextView time
    ) {
        // Without either object there is no path or transfer state to show, so the method only
        // logs and leaves the views as they were.
        if (mDelegate == null || mFileTransfer == null) {
            UiLog.debug(
                mLogTag,
                "bindView",
                "There is no mmsPart or fileTransferInfo for this entry"
            );
            return;
        }
        chatMessageBalloonView.setContentDescription(mDelegate.filePath);
        applyMask(
            chatMessageBalloonView,
            mIsIncoming,
            isActionable(),
            false
        );
        // The same hash code and path go to both bind and attachAudioBehavior, so the two calls
        // refer to the same entry.
        final int delegateHashCode = mDelegate.hashCode();
        playPauseButton.setVisibility(View.VISIBLE);

        // Incoming and outgoing balloons resolve different theme attributes for the button icon.
        playPauseButton.setImageResource(
            mIsIncoming ?
                AttributeManager.INSTANCE.getResourceId(2130969857)
                :
                AttributeManager.INSTANCE.getResourceId(2130969859)
        );

        progress.bind(
            mController,
            delegateHashCode,
            mDelegate.filePath,
            playPauseButton,
            time,
            seekBar
        );
        progress.attachAudioBehavior(
            delegateHashCode,
            mDelegate.filePath
        );

        // An incoming file that has not been transferred yet doesn't show its own duration.
        if (ChatFileTransferUtils.isTransferred(mFileTransfer) || !mFileTransfer.isIncoming()) {
            time.setText(progress.getFormattedDuration());
        } else {
            time.setText(AudioUtils.INSTANCE.getDefaultDurationText());
        }
    }
}
