package unnamed;

import com.dortatra.wcl.FileTransferInfo;

import java.util.Map;
import java.util.Set;

/**
 * Tells the listeners that follow one entry that its cached file transfer changed. Runs on the
 * cache's event strand.
 */
public final class FileTransferChangedRunnable implements Runnable {
    public final ChatbotChatMessageCache cache;
    public final int entryId;

    public FileTransferChangedRunnable(ChatbotChatMessageCache cache, int entryId) {
        this.cache = cache;
        this.entryId = entryId;
    }

    @Override
    public void run() {
        FileTransferInfo info = cache.fileTransferCache.get(entryId);
        // Nothing is cached for the entry (evicted, or never loaded): there is nothing to hand on.
        if (info == null) {
            return;
        }
        for (Map.Entry<ChatbotChatMessageCache.FileTransferListener, Set<Integer>> entry : cache.entryListeners.entrySet()) {
            if (entry.getValue().contains(entryId)) {
                entry.getKey().onFileTransferChanged(info);
            }
        }
    }
}
