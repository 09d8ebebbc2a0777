package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * A generic file part of a message: a balloon with the file's name and its type icon. A tap on a
 * transferred file opens it in an app that views its type (ActionClickListener4 kind 9).
 */
public abstract class BaseFileTransferItem<T extends ViewDataBinding> extends ChatMessageViewHolder2<T> {

    /**
     * The balloon of the last bind. ActionClickListener4 finds the fragment that shows it when the
     * file is tapped.
     */
    @Nullable
    public View parentView;

    public BaseFileTransferItem(boolean isIncoming,
                                @Nullable MmsPart mmsPart,
                                @Nullable FileTransferInfo fileTransferInfo,
                                boolean isGroup,
                                boolean isRead,
                                @NonNull BaseChatFragment controller) {
        super(isIncoming, mmsPart, fileTransferInfo, isGroup, isRead, controller);
    }

    /**
     * Shows the file's name and type icon in the balloon and makes a transferred file open on tap.
     */
    public void bindViews(@NonNull ChatMessageBalloonView balloon,
                          @NonNull FontTextView nameView,
                          @NonNull ImageView iconView) {
        parentView = balloon;
        // Without an mmsPart or transfer info the views are left as they are.
        if (mDelegate == null) {
            UiLog.debug(mLogTag, "bindViews", "There is no mmsPart for this entry");
            return;
        }
        if (mFileTransfer == null) {
            UiLog.debug(mLogTag, "bindViews", "There is no fileTransferInfo for this entry");
            return;
        }
        final String filePath = mDelegate.filePath;
        final String fileName = FileUtils.getFileName(filePath);
        balloon.setContentDescription(filePath);
        applyMask(balloon, mIsIncoming, isActionable(), false);
        nameView.setText(fileName);
        iconView.setImageResource(ChatFileTransferUtils.getFileIconRes(fileName,
                MediaTypes.toMimeType(mDelegate.contentType)));
        // A reused view keeps the listener of an earlier bind, so it is cleared until the file is
        // transferred.
        if (ChatFileTransferUtils.isTransferred(mFileTransfer)) {
            balloon.setOnClickListener(new ActionClickListener4(this, new FileStorePath(filePath),
                    mDelegate.contentType.toString(2)));
        } else {
            balloon.setOnClickListener(null);
        }
    }
}
