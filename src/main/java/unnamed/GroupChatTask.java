package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Set;

/**
 * The background step of ChatControllerUtils.fetchGroupChatInfo (DispatchCallback kind 0). Kind 0
 * starts a new RCS group chat with the participants, subject and picture; the engine's answer
 * reaches the callback through CallbackDispatcher2 (kind 5). Kind 1 sets the new picture of a group
 * chat that exists already and then hands that chat to the callback.
 */
public final class GroupChatTask implements Runnable {
    public final int kind;
    public final Set<URI> members;
    public final String name;
    public final GroupChatInfo groupChatInfo;
    public final FileStorePath picture;
    public final EventCallback callback;
    public final GroupChatInfoWrapper groupChat;

    public GroupChatTask(@NonNull Set<URI> members, @Nullable String name, @Nullable FileStorePath picture,
                         @Nullable EventCallback callback) {
        this.kind = 0;
        this.members = members;
        this.name = name;
        this.groupChatInfo = null;
        this.picture = picture;
        this.callback = callback;
        this.groupChat = null;
    }

    public GroupChatTask(@NonNull GroupChatInfo groupChatInfo, @NonNull FileStorePath picture,
                         @Nullable EventCallback callback, @NonNull GroupChatInfoWrapper groupChat) {
        this.kind = 1;
        this.members = null;
        this.name = null;
        this.groupChatInfo = groupChatInfo;
        this.picture = picture;
        this.callback = callback;
        this.groupChat = groupChat;
    }

    @WorkerThread
    @Override
    public void run() {
        if (kind == 0) {
            UiLog.debug("ChatControllerUtils", "startNewGroupChat", "participants=" + members + " subject=" + name);
            GroupChatApiHolder.groupChatApi().startGroupChat(new CallbackDispatcher2(callback),
                    GroupChatInfo.GroupChatType.GC_TYPE_RCS, members, new byte[0], picture, name);
            return;
        }
        ChatControllerUtils.setGroupChatProfile(groupChatInfo.getUri(), null, picture);
        if (callback != null) {
            callback.onEventReceived(groupChat);
        }
    }
}
