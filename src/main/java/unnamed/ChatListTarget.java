/*
 * One class serves several unrelated callback interfaces and is exposed as six shared instances
 * numbered 0 to 5. Only dispatch reads the index: index 3 resets the general notification setting,
 * and every other index resets the chatbot search languages setting. The other callbacks behave
 * the same for every instance. They start background work for shared sketch actions, log deferred
 * messages, or launch a loader for a loaded chat list.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

/**
 * Shared callback instances; the index selects what {@link #dispatch()} does.
 */
public final class ChatListTarget
        implements EnrichedCallingAPI.LoadSharedModuleDataCallback, ConversationAPI.MessageCallback,
        HistoryAPI.ChatListLoadedCallback, ActionDispatcher, CheckableAction {
    public static final ChatListTarget CALLBACK_0 = new ChatListTarget(0);
    public static final ChatListTarget CALLBACK_1 = new ChatListTarget(1);
    public static final ChatListTarget CALLBACK_2 = new ChatListTarget(2);
    public static final ChatListTarget CALLBACK_3 = new ChatListTarget(3);
    public static final ChatListTarget CALLBACK_4 = new ChatListTarget(4);
    public static final ChatListTarget CALLBACK_5 = new ChatListTarget(5);

    public final int index;

    public ChatListTarget(int index) {
        this.index = index;
    }

    @Override
    public boolean isAvailable() {
        // Availability is the same for all six instances and follows CallSettings.
        return CallSettings.isEnabled();
    }

    @Override
    public void dispatch() {
        switch (index) {
            case 3:
                // The same key string is passed twice with a null value; only index 3 reaches this
                // branch.
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "settings_notification_general", "settings_notification_general", null);
                return;
            default:
                // Indexes 0, 1, 2, 4 and 5 all reach this preference.
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "chatbots_search_languages", "chatbots_search_languages", null);
                return;
        }
    }

    @Override
    public void onSharedModuleDataLoaded(EnrichedCallingSharedModuleData sharedModuleData) {
        List<EnrichedCallingSharedModuleAction> sharedModuleActions = sharedModuleData.getActions();
        // Data with an empty action list starts no task.
        if (!CollectionUtils2.isEmptyCollection(sharedModuleActions)) {
            // The task name resolves to SharedSketchAndMapManager.onSharedSketchStateChanged.
            String taskName = "SharedSketchAndMapManager".concat(".onSharedSketchStateChanged");
            WmcTask.Builder builder = new WmcTask.Builder(taskName);
            // The module id and its action list go to the snapshot work that the task runs.
            builder.setRunnable(new CreateSharedSketchSnapshotWork(sharedModuleData.getId(), sharedModuleActions));
            WmcTask bgTask = builder.build();
            ThreadManager.execute2(bgTask);
        }
    }

    @Override
    public void onMessage(ChatMessage message) {
        // Only the message id and content are logged; the message is not stored or passed on.
        String msg = StringBuilderUtils.builderOf("MessageID=").append(message.getId()).append(", chatMessage=")
                .append(message.getContent()).toString();
        UiLog.debug("ScheduleMessagesManagerImpl", "scheduleMessage.onTextMessageReady.deferMessage",
                msg);
    }

    @Override
    public void onChatListLoaded(List chatList) {
        String taskName = "KnownGroupChatsSynchronizer.onChatListLoaded";
        // The chat list is handed on as is to GroupChatInfoLoader, which runs through
        // TaskLauncherKt.launch.
        // The compiled call passed the default-argument mask 2: the priority takes its default.
        kotlin.jvm.functions.Function0<kotlin.Unit> r0 = new GroupChatInfoLoader(chatList);
        TaskLauncherKt.launchTask(taskName, r0);
    }
}
