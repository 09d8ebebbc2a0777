/*
 * Once group chat info for the target arrives, chooses how to send the location held in the
 * bundle. Broadcast groups have their named participants' URIs resolved and continue through
 * GroupInfoUriSetCallback. Group MMS queues a background task that sends the location with a
 * static map to uri. Every other case, null info included, calls requestOwner.sendLocation.
 */
package unnamed;

import android.os.Bundle;

import com.dortatra.wcl.URI;

import java.util.HashSet;
import java.util.Objects;

public final class LocationSendListener implements GroupChatInfoListener {
    public final RequestOwner owner;
    public final Bundle bundle;
    public final URI uri;
    public final boolean sendFlag;

    public LocationSendListener(RequestOwner requestOwner, Bundle bundle, URI uri, boolean sendFlag) {
        this.owner = requestOwner;
        this.bundle = bundle;
        this.uri = uri;
        this.sendFlag = sendFlag;
    }

    @Override
    public final void onGroupChatInfo(GroupChatInfoWrapper groupChatInfoWrapper) {
        RequestOwner requestOwner = this.owner;
        Bundle bundle = this.bundle;
        URI uri = this.uri;
        boolean sendFlag = this.sendFlag;
        // Throws before any branch if the owner is null, even on branches that never use it.
        Objects.requireNonNull(requestOwner);
        if (groupChatInfoWrapper != null) {
            switch (groupChatInfoWrapper.type) {
                case GC_TYPE_BROADCAST:
                    // The HashSet drops duplicate participant URIs before they are resolved.
                    BroadcastSender.resolveUris(new HashSet<>(ChatUtils2.getNamedParticipantUris(groupChatInfoWrapper)),
                            null, -1, new GroupInfoUriSetCallback(groupChatInfoWrapper, bundle));
                    return;
                case GC_TYPE_GROUPMMS: {
                    WmcTask.Builder builder = new WmcTask.Builder("LocationController".concat(".sendLocationGroupMms"));
                    builder.priority = 6;
                    // The lambda captures the bundle and uri, so they are read on the worker
                    // thread when the task runs.
                    builder.setRunnable(() -> LocationUtils.sendLocationWithStaticMap(bundle, uri));
                    ThreadManager.execute2(builder.build());
                    return;
                }
                default:
                    break;
            }
        }
        // Reached for null info and for any type other than broadcast or group MMS, since both of
        // those branches return.
        requestOwner.sendLocation(bundle, uri, sendFlag);
    }
}
