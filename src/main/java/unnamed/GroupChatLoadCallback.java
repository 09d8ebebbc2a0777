/*
 * Handles the asynchronous result of loading a group chat's info for a delivery info screen. It
 * stores the info on the fragment and subscribes the fragment to participant-state events for the
 * screen's content kind. Broadcast chats use the broadcast API; other chats use the group chat or
 * conversation API. It then calls the fragment's unregisterListeners. If the fragment already has
 * an adapter, the participant list from the fragment's arguments is filtered and handed to a task
 * on the UI thread.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

public final class GroupChatLoadCallback implements GroupChatInfoListener {
    public final GroupChatDeliveryInfoFragment fragment;

    public GroupChatLoadCallback(GroupChatDeliveryInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupChatInfo(GroupChatInfoWrapper gcInfo) {
        GroupChatDeliveryInfoFragment fragment = this.fragment;

        // A null result is only logged; it is still stored in chatInfo below.
        if (gcInfo == null) {
            UiLog.e(fragment.logTag, "loadStatus.getGroupChatInfo", "Unable to get gcInfo!");
        }
        fragment.chatInfo = gcInfo;

        // 1: messages, 2: locations, 3: file transfers
        switch (fragment.chatType) {
            case 1: {
                if(fragment.getChatType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                    fragment.subscriptionA = BroadcastApiProvider.getBroadcastApi().subscribeFilteredEventMessageParticipantStateUpdated(fragment, fragment.chatId);
                } else {
                    GroupChatApiHolder.groupChatApi().subscribeFilteredEventGroupChatMessageParticipantStateUpdated(fragment, fragment.uri, fragment.chatId);
                }
                // Each branch subscribes first and then calls unregisterListeners; any chatType
                // other than 1, 2 or 3 skips both steps.
                fragment.unregisterListeners();
                break;
            }
            case 3: {
                if(fragment.getChatType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                    fragment.subscriptionB = BroadcastApiProvider.getBroadcastApi().subscribeFilteredEventFileParticipantStateUpdated(fragment, fragment.chatId);
                } else {
                    fragment.subscriptionB = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferParticipantStateEvent(fragment, fragment.uri, fragment.chatId);
                }
                fragment.unregisterListeners();
                break;
            }
            case 2: {
                if(fragment.getChatType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                    fragment.subscriptionC = BroadcastApiProvider.getBroadcastApi().subscribeFilteredEventLocationParticipantStateUpdated(fragment, fragment.chatId);
                } else {
                    fragment.subscriptionC = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredLocationParticipantStateEvent(fragment, 1, fragment.uri, fragment.chatId);
                }
                fragment.unregisterListeners();
                break;
            }
        }

        if( fragment.adapter != null) {
            UiLog.d(fragment.logTag, "loadMessageStatus", "loading GC Message status");

            GroupChatInfo.GroupChatType type = fragment.getChatType();
            ArrayList<ParticipantDeliveryInfo> fullList = fragment.getArguments().getParcelableArrayList("sg.caltevia.tpg4gvoice.BUNDLE_PARTICIPANTS_STATE");
            List<URI> uris = ChatUtils2.getSimSlotUris();
            final ArrayList<ParticipantDeliveryInfo> filteredList = new ArrayList<>();
            // Participants whose URI is one of the device's own SIM slot URIs are dropped, and
            // each kept one is tagged with the chat type. For example, three participants with one
            // matching a SIM URI leave two.
            for(ParticipantDeliveryInfo item : fullList ) {
                if(!uris.contains(item.uri)) {
                    item.groupChatType = type;
                    filteredList.add(item);
                }
            }

            fragment.runOnUiThread(new UiTaskRunnable(fragment, filteredList));
        }
    }

}
