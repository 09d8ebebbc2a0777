package unnamed;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;

import java.util.Set;

public class GroupChatStarter implements UriCallback {
    public final EventCallback callback;

    public GroupChatStarter(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUrisReceived(Set<URI> set) {
        GroupChatAPI api = GroupChatApiHolder.groupChatApi();
        // Starts a group MMS with the chosen recipients, an empty byte array and no picture or
        // subject. The outcome reaches the callback through a dispatcher.
        api.startGroupChat(
                new CallbackDispatcher2(callback),
                GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS, set,
                new byte[0], null, null);
    }
}
