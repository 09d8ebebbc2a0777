package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

/**
 * Base of the chat's file transfer API controllers: the conversation URI whose events they
 * subscribe to between resume and pause, and the one listener the events are forwarded to.
 */
public abstract class BaseApiController {

    public String logTag = "BaseApiController";

    /**
     * The conversation URI the event subscriptions are filtered to.
     */
    public final URI filter;

    /**
     * Cleared by the screen when its view goes; events that arrive later are dropped.
     */
    public FileTransferEventListener listener;

    public BaseApiController(URI uri, FileTransferEventListener listener) {
        this.filter = uri;
        this.listener = listener;
    }

    public abstract void pause();

    public abstract void resume();

    public abstract void resumeFileTransfer(int fileTransferId);

    /**
     * Hands a changed transfer to the listener; without one the event is dropped with a debug log.
     */
    public void notifyFileTransfer(@NonNull FileTransferInfo data) {
        if (listener == null) {
            UiLog.debug(logTag, "notifyFileTransferChanged", "Missing listener");
            return;
        }
        listener.onEventFileTransferChanged(data);
    }
}
