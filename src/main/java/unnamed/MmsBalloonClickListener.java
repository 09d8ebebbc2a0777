package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * Click on the balloon of a downloaded incoming MMS (MmsIncomingMessageItem): the chat input gives
 * up its focus, as for any tap on an entry's content, and the MMS file is opened.
 */
public final class MmsBalloonClickListener implements View.OnClickListener {
    public final MmsIncomingMessageItem item;
    /** The item's file name label, the content the tap is reported for. */
    public final FontTextView fileNameText;
    public final FileTransferInfo fileTransferInfo;

    public MmsBalloonClickListener(@NonNull MmsIncomingMessageItem item, @NonNull FontTextView fileNameText,
                                   @NonNull FileTransferInfo fileTransferInfo) {
        this.item = item;
        this.fileNameText = fileNameText;
        this.fileTransferInfo = fileTransferInfo;
    }

    @Override
    public void onClick(View view) {
        item.onContentClicked(fileNameText);
        item.openFileTransfer(fileTransferInfo);
    }
}
