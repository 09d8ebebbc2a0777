package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * The last row of a group chat the user is invited to (GroupChatFragment.getBottomEntry): accept
 * joins the group chat, reject declines the invitation. Type 41 (chat_message_group_chat_invitation);
 * setGroupInfo drops the row once the invitation is no longer pending.
 */
public final class GroupChatInvitationMessage extends BaseMessageItem<DialogButtonsBinding> {

    @NonNull
    public final GroupChatFragment groupChatFragment;

    public GroupChatInvitationMessage(@NonNull Context context, @NonNull BaseChatFragment fragment,
                                      @NonNull GroupChatFragment groupChatFragment) {
        // Not a history message: the base class gets an empty entry, as IsTypingMessage does.
        super(context, fragment, HistoryEntryUtils.createEmptyEntry());
        this.groupChatFragment = groupChatFragment;
        this.logTag = "ChatMessageGroupChatInvitation";
    }

    @Override
    public int getLayoutResId() {
        return 41;
    }

    @Override
    public int getItemType() {
        return 12;
    }

    @Override
    public boolean isSimpleBubble() {
        return false;
    }

    @Override
    @Nullable
    public ImageView getLeftStatusIcon() {
        return null;
    }

    @Override
    @Nullable
    public ImageView getRightStatusIcon() {
        return null;
    }

    @Override
    @Nullable
    public TextView getTimeLabel() {
        return null;
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        return null;
    }

    /**
     * The middle button accepts the invitation, the left one rejects it.
     */
    @Override
    public void bind(@NonNull DialogButtonsBinding binding, int position) {
        this.binding = binding;
        this.position = position;
        final URI chatUri = groupChatFragment.chatUri;
        binding.secondButton.setText(R.string.button_accept);
        binding.secondButton.setOnClickListener(v -> {
            UiLog.debug(logTag, "accept", "uri=" + chatUri);
            COMLibApp.comLibInstance().apis().groupChat().acceptGroupChat(chatUri);
        });
        binding.firstButton.setText(R.string.button_reject);
        binding.firstButton.setOnClickListener(v -> {
            UiLog.debug(logTag, "reject", "uri=" + chatUri);
            // leaveGroupChat rejects a pending invitation (GroupChatInfoCallback2).
            ChatControllerUtils.leaveGroupChat(chatUri, null);
        });
    }
}
