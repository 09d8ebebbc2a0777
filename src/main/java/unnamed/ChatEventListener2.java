/*
 * Listens for chat message updates from the conversation API and moves their handling off the
 * callback thread. Each update is wrapped in an ActionRunnable10 task and handed to
 * ThreadManager.execute2. The four shared instances differ only in eventType, and isAvailable
 * returns CallSettings.getDefaultValue() for every type.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.chats.ChatManager;

public final class ChatEventListener2 implements ConversationAPI.EventMessageUpdatedCallback, CheckableAction {

    public static final ChatEventListener2 INSTANCE_TYPE_0 = new ChatEventListener2(0);
    public static final ChatEventListener2 INSTANCE_TYPE_1 = new ChatEventListener2(1);
    public static final ChatEventListener2 INSTANCE_TYPE_2 = new ChatEventListener2(2);
    public static final ChatEventListener2 INSTANCE_TYPE_3 = new ChatEventListener2(3);
    public final int eventType;

    public ChatEventListener2(final int type) {
        eventType = type;
    }

    @Override
    public boolean isAvailable() {
        switch (eventType) {
            case 1:
                return CallSettings.getDefaultValue();

            case 2:
                return CallSettings.getDefaultValue();

            case 0:
            case 3:
            default:
                return CallSettings.getDefaultValue();
        }
    }

    @Override
    public void onEventMessageUpdated(final ChatMessage message) {
        ChatManagerState chatManagerState = ChatManager.instance;

        final WmcTask.Builder builder = new WmcTask.Builder("ChatManager".concat(".onEventMessageUpdated"));
        // The task is named "ChatManager.onEventMessageUpdated", gets priority 6 and carries the
        // message object unchanged.
        builder.priority = 6;
        builder.setRunnable(new ActionRunnable10(message));

        ThreadManager.execute2(builder.build());
    }
}
