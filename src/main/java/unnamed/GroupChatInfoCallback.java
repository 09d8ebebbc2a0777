package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.URI;

import java.util.Objects;

/**
 *  A GroupChatInfoCallback should be passed to a GroupChatInfoCache to listen the loading
 *  of the group chat information.
 */
public final class GroupChatInfoCallback implements GroupChatInfoCache.GroupChatInfoListener {

    /**
     * 0 when answering the initial load, any other value when answering an update.
     */
    public final int mMode;

    /**
     * The group chat uri.
     */
    public final URI mUri;

    /**
     * The group chat info cache reference.
     */
    public final GroupChatInfoCache mCache;

    /**
     * mode selects the branch in onInfoLoaded, and uri is the key used for the initial load. Other
     * modes key the cache by the uri carried in the loaded info.
     */
    public GroupChatInfoCallback(GroupChatInfoCache cache, URI uri, int mode) {
        mMode = mode;
        mCache = cache;
        mUri = uri;
    }

    @Override
    public final void onInfoLoaded(GroupChatInfoWrapper groupChatInfo) {
        // Mode 0 stores complete info under the requested uri. Incomplete or null info goes to
        // handleGroupChatInfoUpdate instead of being cached.
        switch (mMode) {
            case 0:
                UiLog.debug("GroupChatInfoCache", "loadGroupChatInfo.loadGroupChatInfo", Objects.toString(groupChatInfo));
                // Info without an id or without a user name is handled as an update
                if (groupChatInfo != null && groupChatInfo.id != -1
                        && !TextUtils.isEmpty(groupChatInfo.uri.getUsername())) {
                    mCache.storeInfo(mUri, groupChatInfo);
                } else {
                    mCache.notifyCallbacks(mUri, groupChatInfo);
                }
                return;
            default:
                // A null result in update mode is only logged, and the cache is left unchanged.
                if (groupChatInfo == null) {
                    UiLog.error("GroupChatInfoCache", "handleGroupChatInfoUpdate.loadGroupChatInfo",
                            "Invalid group chat info load! gcInfoUri=" + mUri);
                } else {
                    UiLog.debug("GroupChatInfoCache", "handleGroupChatInfoUpdate.loadGroupChatInfo", groupChatInfo.toString());
                    mCache.storeInfo(groupChatInfo.uri, groupChatInfo);
                }
                return;
        }
    }
}
