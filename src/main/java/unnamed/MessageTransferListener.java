package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;

import java.util.ArrayList;

/**
 * The build hooks receive a builder plus text and values and return a boolean. The change hooks
 * receive the built message or file transfer and a flag.
 */
public interface MessageTransferListener {
    boolean onBuildMessage(@NonNull2 ChatMessage.Builder builder, @NonNull2 String text, @NonNull2 ArrayList<String> values);
    boolean onBuildFileTransfer(@NonNull2 FileTransferInfo.Builder builder, @NonNull2 String text, @NonNull2 ArrayList<String> values);
    void onMessageChanged(@NonNull2 ChatMessage chatMessage, boolean flag);
    void onFileTransferChanged(@NonNull2 FileTransferInfo fileTransferInfo, boolean flag);
}
