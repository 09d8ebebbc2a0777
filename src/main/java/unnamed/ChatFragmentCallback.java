/*
 * Serves two asynchronous results for one chat fragment and direction, both fixed at construction.
 * A picked vCard file name is logged and dropped when null, or else sent through a
 * SendChatFileTask posted to the UI thread. Loaded history entries are logged, checked against the
 * fragment's state, filtered through removeInvalidEntries and handed with the direction to a
 * UiActionRunnable on the UI thread.
 */
package unnamed;

import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

/**
 * Callback for a picked vCard file and for loaded chat history entries.
 */
public final class ChatFragmentCallback implements NullableResultCallback,
        HistoryAPI.ChatLoadedCallback {

    public final BaseChatFragment presenter;
    public final int direction;

    // The last argument is not used.
    public ChatFragmentCallback(BaseChatFragment presenter, int direction, int variant) {

        this.presenter = presenter;
        this.direction = direction;
    }

    @Override
    public void onResult(String fileName) {

        BaseChatFragment presenter = this.presenter;
        int direction = this.direction;

        if (fileName == null) {
            UiLog.error(presenter.logTag, "processOnActivityResult.getVCardFile",
                    "Invalid vCard file.");
            return;
        }

        presenter.runOnUiThread(new SendChatFileTask(presenter, fileName, direction, 1));
    }

    /**
     * Adds the loaded entries to the chat while the fragment is still alive.
     */
    @Override
    public void onChatLoaded(List entries) {

        BaseChatFragment presenter = this.presenter;
        int direction = this.direction;

        UiLog.debug(presenter.logTag, "addHistoryEntries",
                StringBuilderUtils.builderOf("entries=").append(entries.size()).append("; direction=")
                        .append(direction)
                        .toString());

        // History can arrive after the fragment is gone; the entry count is still logged, but the
        // entries are neither filtered nor shown then.
        if (!CompatUtils.isFragmentAlive(presenter)) {
            return;
        }

        presenter.removeInvalidEntries(entries);
        presenter.runOnUiThread(new UiActionRunnable(presenter, entries, direction));
    }
}
