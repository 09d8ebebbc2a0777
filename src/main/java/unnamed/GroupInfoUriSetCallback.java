/*
 * Keeps a group chat wrapper and a bundle of extras until the set of URIs arrives, then passes the
 * group's URI, those URIs and the extras to LocationUtils.sendLocationBroadcastFromBundle.
 */
package unnamed;

import android.os.Bundle;

import com.dortatra.wcl.URI;

import java.util.Set;

public class GroupInfoUriSetCallback extends BroadcastSender.ResultCallback {
    public final GroupChatInfoWrapper groupInfo;
    public final Bundle extras;

    public GroupInfoUriSetCallback(GroupChatInfoWrapper groupInfo, Bundle extras) {
        this.groupInfo = groupInfo;
        this.extras = extras;
    }

    @Override
    public void onUrisReceived(Set<URI> uris) {
        LocationUtils.sendLocationBroadcastFromBundle(groupInfo.uri, uris, extras);
    }
}
