/*
 * Handles a broadcast by queuing a reload task on the chat list manager. The reload covers one
 * conversation when the intent carries a non-empty conversation id extra, and the whole list when
 * the extra is absent. Each branch builds a named task with priority 6 and the manager's ready
 * check as its constraint, then hands it to ThreadManager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;
import sg.caltevia.tpg4gvoice.chats.chatlist.ChatListManager;

public class ConversationReloadReceiver extends SafeBroadcastReceiver
{
	@Override
	public void handleIntent( @Nullable Context context, @NonNull Intent intent )
	{
		UiLog.debug("ChatListManager", "registerReceiver.onValidIntentReceived", ToStringUtils.describeIntent(intent));
		if(intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CONVERSATION_ID"))
		{
			String conversationId = intent.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.CONVERSATION_ID");
			// An extra that is present but null or empty does nothing at all; it does not fall
			// back to the full reload below.
			if(!TextUtils.isEmpty(conversationId))
			{
				ChatListManagerImpl manager = (ChatListManagerImpl) ChatListManager.getInstance();
				WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".reloadConversation.1"));
				TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
				builder.priority = 6;
				builder.setConstraints(manager.readyCheck);
				// The runnable captures both the manager and the id, so the task works on that
				// conversation alone.
				builder.setRunnable(new DispatchRunnable8(manager, conversationId));
				ThreadManager.execute(builder.build());
			}
		}
		else
		{
			ChatListManagerImpl manager = (ChatListManagerImpl) ChatListManager.getInstance();
			WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".reload"));
			TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder);
			builder.priority = 6;
			builder.setConstraints(manager.readyCheck);
			builder.setRunnable(new ChatListReloadTask(manager));
			ThreadManager.execute(builder.build());
		}
	}
}
