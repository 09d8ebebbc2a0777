/*
 * Receives entries loaded by the history API and moves their handling onto a task run by
 * ThreadManager, so the callback itself only builds and submits a task. The method field picks the
 * ChatLoadTask mode (0 or 1) and the task name. The manager, forceRefresh and callback values pass
 * through unchanged.
 */
package unnamed;

import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;
import java.util.Objects;

/**
 * Callback for when the {@link HistoryAPI} finishes loading the chat.
 * <p>The loaded entries are handed to a task run through the {@link ThreadManager}.
 */
public final class ChatLoadedDispatcher implements HistoryAPI.ChatLoadedCallback {
    // 0 for loading a chat, anything else for loading entry ids
    public final int method;
    public final HistoryManagerImpl manager;
    public final boolean              forceRefresh;
    public final HistoryAPI.ChatLoadedCallback callback;

    public ChatLoadedDispatcher(HistoryManagerImpl manager, boolean forceRefresh, HistoryAPI.ChatLoadedCallback callback, int method) {
        this.method = method;
        this.manager = manager;
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    @Override
    public void onChatLoaded(List loadedEntriesData) {
        // Only 0 selects the loadChat path. Every other value, negatives included, maps to mode 1.
        // For example, method 5 gives the task name
        // HistoryManagerImpl.loadEntriesIds.onChatLoaded.
        switch (method) {
            case 0:
            {
                // A null manager throws NullPointerException here, before the task is queued,
                // instead of later inside the task.
                Objects.requireNonNull(manager);
                WmcTask.Builder taskBuilder = new WmcTask.Builder("HistoryManagerImpl" + ".loadChat" + ".onChatLoaded");
                taskBuilder.setRunnable(new ChatLoadTask(manager, forceRefresh, loadedEntriesData, callback, 0));
                ThreadManager.execute(new WmcTask(taskBuilder));
                return;
            }
            default:
            {
                Objects.requireNonNull(manager);
                WmcTask.Builder taskBuilder = new WmcTask.Builder("HistoryManagerImpl" + ".loadEntriesIds" + ".onChatLoaded");
                taskBuilder.setRunnable(new ChatLoadTask(manager, forceRefresh, loadedEntriesData, callback, 1));
                ThreadManager.execute(new WmcTask(taskBuilder));
                return;
            }
        }
    }
}
