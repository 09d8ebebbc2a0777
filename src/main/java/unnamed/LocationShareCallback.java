/*
 * Runs once group chat info for a location share is available. It sends each history entry's
 * location to that chat in the way its type requires, then optionally opens the chat and finishes
 * the share flow. The entries must be HistoryEntryData holding Location data.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import sg.caltevia.tpg4gvoice.BaseActivity;

public final class LocationShareCallback implements GroupChatInfoListener {

	public final List historyEntries;

	public final boolean openAfterShare;

	public final BaseActivity activity;

	public final boolean fromShareSheet;

    @Override
	public final void onGroupChatInfo(GroupChatInfoWrapper groupChatInfo) {
        List historyEntries = this.historyEntries;
		boolean openAfterShare = this.openAfterShare;
		BaseActivity activity = this.activity;
		boolean fromShareSheet = this.fromShareSheet;
		// A null info is only logged: nothing is sent, and the chat is not opened.
		if (groupChatInfo == null) {
			UiLog.error("ShareWithUtils", "startMultiLocationShare.getGroupChatInfo", "Invalid group chat info!");
		} else {
			Iterator iterator = historyEntries.iterator();

			while (iterator.hasNext()) {
				HistoryEntry entry = (HistoryEntry) iterator.next();
				UiLog.trace("ShareWithUtils", "sendLocationFileForGroup", "sending location to " + groupChatInfo.uri);
				Bundle bundle = LocationUtils.createLocationBundle((Location) ((HistoryEntryData) entry).getData());
				switch (groupChatInfo.type) {
					case GC_TYPE_BROADCAST: {
						// Broadcast sends go out only after the named participants' URIs are
						// resolved; each resolution gets its own callback carrying the chat info
						// and this entry's bundle.
						HashSet uris = new HashSet(ChatUtils2.getNamedParticipantUris(groupChatInfo));
						BroadcastSender.resolveUris(uris, null, -1, new GroupInfoUriSetCallback(groupChatInfo, bundle));
						break;
					}
					case GC_TYPE_GROUPMMS: {
						// Group MMS sends the location with a static map image, while RCS and
						// one-to-one chats use the default send with the default location check;
						// any other chat type falls through with nothing sent.
						LocationUtils.sendLocationWithStaticMap(bundle, groupChatInfo.uri);
						break;
					}
					case GC_TYPE_RCS:
					case GC_TYPE_NONE: {
						LocationUtils.sendLocationFromBundle(groupChatInfo.uri, bundle, LocationCheckMode.CHECK_DEFAULT);
						break;
					}
				}
			}

			// Opening happens once, after every entry has been handed off, and finishing the share
			// is posted to the UI thread after the chat activity is started.
			if (openAfterShare) {
				Intent intent = SharedHelperHolder.getHelper().createGroupChatIntent(activity, groupChatInfo);
				activity.startActivity(intent);
				activity.runOnUiThread(() -> ShareWithUtils.finishShare(activity, fromShareSheet));
			}

		}
	}

    public LocationShareCallback(List list, boolean flag, BaseActivity baseActivity, boolean flag1) {
		historyEntries = list;
		openAfterShare = flag;
		activity = baseActivity;
		fromShareSheet = flag1;
	}

}
