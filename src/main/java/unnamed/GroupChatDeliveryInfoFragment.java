/*
 * Lists each participant of a group chat or broadcast message with its delivery state and keeps
 * the list current as state events arrive. Each library event handler only wraps its arguments in
 * a task with a mode number and posts it with runOnUiThread, so adapter changes happen on the UI
 * thread. The two update methods change a participant's row or append one. onActivityCreated reads
 * the chat type, id and uri from the arguments, onResume asks the group chat cache for that uri's
 * info, and onPause releases the event subscriptions, chosen by the loaded chat type.
 */
package unnamed;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;

/**
 * Shows the delivery status for group chat and broadcast messages
 */

public class GroupChatDeliveryInfoFragment extends BaseFragment implements CallTypeChangeListener,
        PresenceUpdateCallback,
        GroupChatAPI.EventGroupChatMessageParticipantStateUpdatedCallback,
        ConversationAPI.EventFileTransferParticipantStateUpdatedCallback,
        BroadcastAPI.EventMessageParticipantStateUpdatedCallback,
        BroadcastAPI.EventFileParticipantStateUpdatedCallback,
        BroadcastAPI.EventLocationParticipantStateUpdatedCallback,
        ChatItemListener, ConversationAPI.EventLocationParticipantStateUpdatedCallback {

    /**
     * Both are read from the fragment arguments in onActivityCreated.
     */
    public int chatId;
    public int chatType;

    /**
     * Created in onActivityCreated only when the view exists. The update methods use it without a
     * null check, so they need it set first.
     */
    public ContactListAdapter adapter;

    public TextView emptyView;
    public ListRecyclerView recyclerView;

    public URI uri;
    /**
     * Stays null until loaded; getChatType then reports GC_TYPE_NONE.
     */
    public GroupChatInfoWrapper chatInfo;

    /**
     * Released in onPause: subscriptionA only on the broadcast path, subscriptionB and
     * subscriptionC on both paths.
     */
    public EventSubscription subscriptionA;
    public EventSubscription subscriptionB;
    public EventSubscription subscriptionC;

    public GroupChatDeliveryInfoFragment() {
        // The tag every log call of this fragment uses.
        logTag = "GroupChatDeliveryInfoFragment";
    }

    public final GroupChatInfo.GroupChatType getChatType() {
        return chatInfo != null ? chatInfo.type : GroupChatInfo.GroupChatType.GC_TYPE_NONE;
    }

    @UiThread
    public final void showEmptyState(boolean empty) {
        // The list and the empty text are never shown together.
        if (empty) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void unregisterListeners() {
        ContactManager.getInstance().registerObserver(this);
        CallSettings.refresh();
    }

    public final void updateChatMessageDeliveryInfo(@NonNull URI participant, @NonNull GroupChatInfo.GroupChatType type, @NonNull GroupChatMessage.ParticipantState participantState) {
        UiLog.debug(logTag, "updateChatMessageDeliveryInfo", "Participant=" + participant + ", participantState=" + participantState);
        // Rows for the device's own SIM slot URIs are never listed, so their events are dropped.
        if (ChatUtils2.getSimSlotUris().contains(participant)) {
            UiLog.debug(logTag, "updateChatMessageDeliveryInfo", "Ignoring own URI!");
            return;
        }

        int count = adapter.getItemCount();

        // URIUtils.compare decides the match, so the stored uri is replaced with the incoming one.
        // Only the first matching row changes before the method returns, so this method never
        // gives a participant two rows.
        for (int i = 0; i < count; i++) {
            ParticipantDeliveryInfo item = adapter.getItem(i);
            if (URIUtils.compare(item.uri, participant)) {
                item.uri = participant;
                item.groupChatType = type;
                item.state = ParticipantStateMapper.fromMessageState(participantState.getState());
                item.extra = MessageTypeUtils.mapStateReason(participantState.getStateReason());
                adapter.safeNotifyItemChanged(i);
                return;
            }
        }

        // No row matched. With three rows, the new one goes in at index 3, and items.size() - 1 is
        // that index.
        ParticipantDeliveryInfo item = new ParticipantDeliveryInfo(participant, ParticipantStateMapper.fromMessageState(participantState.getState()), MessageTypeUtils.mapStateReason(participantState.getStateReason()), type);
        adapter.items.add(item);
        adapter.safeNotifyItemInserted(adapter.items.size() - 1);
    }

    public void updateFileTransferDeliveryInfo(@NonNull URI participant, @NonNull GroupChatInfo.GroupChatType type, @NonNull FileTransferInfo.ParticipantState participantState) {
        UiLog.debug(logTag, "updateFileTransferDeliveryInfo", "Participant=" + participant + ", participantState=" + participantState);

        if (ChatUtils2.getSimSlotUris().contains(participant)) {
            UiLog.debug(logTag, "updateFileTransferDeliveryInfo", "Ignoring own URI!");
            return;
        }

        int count = adapter.getItemCount();

        // Same search as for chat messages, but the state comes from the file-transfer mapping.
        for (int i = 0; i < count; i++) {
            ParticipantDeliveryInfo item = adapter.getItem(i);
            if (URIUtils.compare(item.uri, participant)) {
                item.uri = participant;
                item.groupChatType = type;
                item.state = ParticipantStateMapper.fromFileTransferState(participantState.getState());
                item.extra = MessageTypeUtils.mapStateReason(participantState.getStateReason());
                adapter.safeNotifyItemChanged(i);
                return;
            }
        }

        ParticipantDeliveryInfo item = new ParticipantDeliveryInfo(participant, ParticipantStateMapper.fromFileTransferState(participantState.getState()), MessageTypeUtils.mapStateReason(participantState.getStateReason()), type);
        adapter.items.add(item);
        adapter.safeNotifyItemInserted(adapter.items.size() - 1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();

        // The arguments must hold all three keys. The two int casts unbox Integer values, so a
        // missing type or id fails here.
        chatType = (int) bundle.getSerializable("sg.caltevia.tpg4gvoice.BUNDLE_TYPE");
        chatId = (int) bundle.getSerializable("sg.caltevia.tpg4gvoice.BUNDLE_ID");
        uri = (URI) bundle.getSerializable("sg.caltevia.tpg4gvoice.BUNDLE_URI");

        // Without a view, the adapter is not created and stays null.
        if (getView() != null) {
            emptyView = getView().findViewById(R.id.delivery_info_empty_text);
            recyclerView = getView().findViewById(R.id.delivery_info_list);

            adapter = new ContactListAdapter(getContext(), this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UiLog.info(logTag, "onCreateView", "Entered onCreateView...");

        return inflater.inflate(R.layout.fragment_group_chat_delivery_info, container, false);
    }

    @Override
    public void onEventFileParticipantStateUpdated(int groupChatMessageId, URI participantURI, FileTransferInfo.ParticipantState participantState) {
        UiLog.trace(logTag, "onEventFileParticipantStateUpdated", "Uri: groupChatMessageId: " + groupChatMessageId + " participantURI: " + participantURI + " participantState:" + participantState);
        // The mode tells the task which event sent it: 1 here, 2 for conversation file transfers,
        // and 3 and 0 for the two location events.
        FileTransferTask task = new FileTransferTask(this, participantURI, participantState, 1);
        runOnUiThread(task);
    }

    @Override
    public void onEventFileTransferParticipantStateUpdated(URI uri, int groupChatMessageId, URI participantURI, FileTransferInfo.ParticipantState participantState) {
        UiLog.trace(logTag, "onEventFileTransferParticipantStateUpdated", "Uri: " + uri + " groupChatMessageId: " + groupChatMessageId + " participantURI: " + participantURI + " participantState:" + participantState);
        FileTransferTask task = new FileTransferTask(this, participantURI, participantState, 2);
        runOnUiThread(task);
    }

    @Override
    public void onEventGroupChatMessageParticipantStateUpdated(URI uri, int groupChatMessageId, URI participantURI, GroupChatMessage.ParticipantState participantState) {
        UiLog.trace(logTag, "onEventGroupChatMessageParticipantStateUpdated", "Uri: " + uri + " groupChatMessageId: " + groupChatMessageId + " participantURI: " + participantURI + " participantState:" + participantState);
        // ParticipantStateTask uses 1 for group chat messages and 0 for broadcast messages.
        ParticipantStateTask task = new ParticipantStateTask(this, participantURI, participantState, 1);
        runOnUiThread(task);
    }

    @Override
    public void onEventLocationParticipantStateUpdated(int identity, URI uri, int s1, URI participantURI, FileTransferInfo.ParticipantState participantState) {
        UiLog.trace(logTag, "onEventLocationParticipantStateUpdated", "Uri: " + uri + " groupChatMessageId: " + s1 + " participantURI: " + participantURI + " participantState:" + participantState);
        FileTransferTask task = new FileTransferTask(this, participantURI, participantState, 3);
        runOnUiThread(task);
    }

    @Override
    public void onEventMessageParticipantStateUpdated(int groupChatMessageId, URI participantURI, GroupChatMessage.ParticipantState participantState) {
        UiLog.trace(logTag, "onEventMessageParticipantStateUpdated", "groupChatMessageId: " + groupChatMessageId + " participantURI: " + participantURI + " participantState:" + participantState);
        ParticipantStateTask task = new ParticipantStateTask(this, participantURI, participantState, 0);
        runOnUiThread(task);
    }

    @Override
    public void onEventLocationParticipantStateUpdated(int identity, URI uri, FileTransferInfo.ParticipantState participantState) {
        UiLog.trace(logTag, "onEventLocationParticipantStateUpdated", "Uri: groupChatMessageId: " + identity + " participantURI: " + uri + " participantState:" + participantState);
        FileTransferTask task = new FileTransferTask(this, uri, participantState, 0);
        runOnUiThread(task);
    }

    /**
     * Source retention means the marker is dropped at compile time; it has no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeliveryStateAnnotation {
    }

    @Override
    public void onPause() {
        // Before chat info loads, getChatType returns GC_TYPE_NONE, so this takes the
        // non-broadcast path and releases only subscriptionB and subscriptionC.
        if (getChatType() == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
            SubscriptionCleaner.unsubscribeBroadcast(subscriptionA, subscriptionB, subscriptionC);
        } else {
            COMLibApp.comLibInstance().apis().groupChat().unsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(this);
            SubscriptionCleaner.unsubscribeConversation(subscriptionB, subscriptionC);
        }

        // Stops contact updates and refreshes call settings, then hands over to the base class
        // last.
        ContactManager.getInstance().unregisterObserver(this);
        CallSettings.refresh();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks up the chat info each time the fragment resumes; GroupChatLoadCallback gets this
        // fragment to report back to.
        GroupChatInfoCache.getInstance().getGroupChatInfo2(uri, new GroupChatLoadCallback(this));
    }

    @Override
    public void onCacheLoaded() {
        // Cache results are moved to the UI thread through ActionRunnable10.
        ActionRunnable10 runnable = new ActionRunnable10(this);
        runOnUiThread(runnable);
    }

    @Override
    public void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> presenceChanges) {
        // Each changed URI maps to a pair of presence values; the whole map goes to the UI thread
        // in one task.
        UiActionTask task = new UiActionTask(this, presenceChanges);
        runOnUiThread(task);
    }
}
