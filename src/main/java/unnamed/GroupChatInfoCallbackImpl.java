package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;

/**
 * The engine's answer to a group chat info request of GroupChatInfoCache: the info is wrapped by
 * the cache (participants, left participants) and handed to the listener of the request; a chat
 * the engine doesn't know reaches it as null.
 */
public final class GroupChatInfoCallbackImpl implements GroupChatAPI.GroupChatInfoCallback {
    public final GroupChatInfoCache cache;
    public final URI uri;
    public final GroupChatInfoCache.GroupChatInfoListener listener;

    public GroupChatInfoCallbackImpl(@NonNull GroupChatInfoCache cache, @NonNull URI uri,
                                     @NonNull GroupChatInfoCache.GroupChatInfoListener listener) {
        this.cache = cache;
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public void onGroupChatInfo(GroupChatInfo chatInfo) {
        UiLog.debug("GroupChatInfoCache", "requestGroupChatInfo.onGroupChatInfo", "uri=" + uri + " found=" + (chatInfo != null));
        listener.onInfoLoaded(chatInfo == null ? null : cache.buildInfo(chatInfo));
    }
}
