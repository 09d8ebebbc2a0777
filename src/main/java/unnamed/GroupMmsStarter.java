/*
 * Reacts to the creation of a group chat by sending a composed MMS, made of subject, text and
 * recipients, to the new group's URI. Once a file transfer is reported for it, it opens the group
 * chat screen. Each step first checks that the fragment is still alive, so a closed screen ends
 * the flow quietly.
 */
package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;

import java.util.List;

public class GroupMmsStarter implements EventCallback {

    public final GroupMmsChatFragment fragment;
    public final String subject;
    public final int mode;
    public final String text;
    public final List recipients;

    public GroupMmsStarter(GroupMmsChatFragment fragment, String subject, String text, List recipients, int mode) {
        this.fragment = fragment;
        this.subject = subject;
        this.text = text;
        this.recipients = recipients;
        this.mode = mode;
    }

    @Override
    public void onEventReceived(GroupChatInfoWrapper groupInfo) {
        // The callback can arrive after the user has left, so it stops here instead of touching a
        // detached fragment.
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return;
        }

        fragment.sendComposedMms(groupInfo.uri, subject, text, recipients, mode, new FileTransferListener() {
            @Override
            public void onFinished() {
                // do nothing
            }

            @Override
            public void onFileTransfer(@NonNull FileTransferInfo fti) {
                // Checked again because the transfer is reported later, and the fragment may be
                // gone by then.
                if (!CompatUtils.isFragmentAlive(fragment)) {
                    return;
                }

                // Opens the chat built from the groupInfo captured by this callback.
                Intent startIntent = SharedHelperHolder.getHelper().createGroupChatIntent(fragment.getActivity(), groupInfo);
                fragment.startActivity(startIntent);
            }
        });
    }

    @Override
    public void onDismissed() {
        // A cancelled creation only logs; nothing is sent and no screen opens.
        UiLog.debug(fragment.logTag, "startNewGroupMms.onGroupChatCreationCanceled", "Group chat creation canceled");
    }
}
