/*
 * Callbacks around chat messages and file transfers: two hooks get a builder, a text and a list of
 * values and answer a boolean, and two report a changed message or transfer with a flag.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;

import java.util.ArrayList;

public interface MessageTransferListener {
    boolean onBuildMessage(@androidx.annotation.NonNull ChatMessage.Builder builder, @androidx.annotation.NonNull String text, @androidx.annotation.NonNull ArrayList<String> values);
    boolean onBuildFileTransfer(@androidx.annotation.NonNull FileTransferInfo.Builder builder, @androidx.annotation.NonNull String text, @androidx.annotation.NonNull ArrayList<String> values);
    void onMessageChanged(@androidx.annotation.NonNull ChatMessage chatMessage, boolean flag);
    void onFileTransferChanged(@androidx.annotation.NonNull FileTransferInfo fileTransferInfo, boolean flag);
}
