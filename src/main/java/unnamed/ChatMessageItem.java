/*
 * List item for a media chat balloon that hands the base message item the views from its binding
 * and works out its item type from the history entry. Each view getter returns null while there is
 * no binding, and the time label and right status icon are always null. getItemType casts
 * historyEntry to HistoryEntryData, so that field must hold one when it is called.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntryData;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

public final class ChatMessageItem extends BaseMessageItem<ChatMessageMediaBinding> {

    public static final int defaultViewType = 0;

    protected ChatMessageItem() {
        super(null, null, null);
    }

    /**
     * The media balloon has a single status icon, shown on the left.
     */
    @Nullable
    @Override
    public ImageView getLeftStatusIcon() {
        return binding == null ? null : binding.statusIcon;
    }

    @Nullable
    @Override
    public ImageView getRightStatusIcon() {
        return null;
    }

    /**
     * The media balloon has no time label.
     */
    @Nullable
    @Override
    public TextView getTimeLabel() {
        return null;
    }

    /**
     * As the other chat message items: outgoing is 12, otherwise the type of the entry's message.
     */
    @Override
    public int getItemType() {
        // Outgoing entries return 12 before the data is looked at. Incoming data that is a group
        // chat message, chat message or file transfer gets its type from MessageTypeUtils, and any
        // other data keeps 0.
        final Object data = ((HistoryEntryData) historyEntry).getData();
        int type = 0;
        if (isOutgoing()) {
            type = 12;
        } else if (data instanceof GroupChatMessage) {
            type = MessageTypeUtils.getGroupMessageType((GroupChatMessage) data);
        } else if (data instanceof ChatMessage) {
            type = MessageTypeUtils.getMessageType((ChatMessage) data);
        } else if (data instanceof FileTransferInfo) {
            type = MessageTypeUtils.getMessageType((FileTransferInfo) data);
        }
        return type;
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent motionEvent) {
        // Any touch maps to the whole balloon view, whatever the event's position.
        return binding == null ? null : binding.balloonView;
    }

    @Override
    public int getLayoutResId() {
        return defaultViewType;
    }
}
