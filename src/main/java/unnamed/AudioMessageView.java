package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryEntry;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * A chatbot's message item whose layout shows the bot's avatar and name (AudioMessageViewBinding);
 * once the chatbot is known, DispatchRunnable10 (kind 23) binds them on the UI thread with
 * bindBotCard.
 */
public abstract class AudioMessageView extends BaseMessageItem<AudioMessageViewBinding> {

    /** The item's default index, read where DispatchRunnable10 binds the bot card. */
    public static final int DEFAULT_INDEX = 0;

    public AudioMessageView(@NonNull Context context, @NonNull BaseChatFragment chatFragment,
                            @NonNull HistoryEntry historyEntry) {
        super(context, chatFragment, historyEntry);
    }
}
