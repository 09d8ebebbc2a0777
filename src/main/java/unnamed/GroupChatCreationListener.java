/*
 * Handles the outcome of creating a group chat from a share-with composer. On success it sends the
 * new chat's URI back to the composer's activity as an Intent extra; on dismissal it writes only a
 * debug log line.
 */
package unnamed;

import android.content.Intent;

import com.dortatra.wcl.URI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

public class GroupChatCreationListener implements EventCallback {

    public final ShareWithComposerFragment host;

    public GroupChatCreationListener(ShareWithComposerFragment composer) {
        host = composer;
    }

    @Override
    public void onEventReceived(GroupChatInfoWrapper data) {
        IntentCreator helper = SharedHelperHolder.getHelper();
        URI uri = data.uri;
        Objects.requireNonNull(helper);
        Intent result = new Intent();
        // The host's activity must be a ShareWithActionActivity for the cast that follows.
        result.putExtra("sg.caltevia.tpg4gvoice.intent.extra.GROUP_CHAT_INFO_URI", uri);

        ((ShareWithActionActivity) host.getActivity()).performDoneAction(result);
    }

    @Override
    public void onDismissed() {
        UiLog.debug(host.logTag, "startGroupMMS.onGroupChatCreationCanceled", "Group chat creation canceled");
    }
}
