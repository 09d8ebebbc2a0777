/*
 * Renders the informational header row of a group chat as a message list item. The constructor
 * wraps an empty history entry and fixes a square avatar size from the space_7x dimension. bind
 * then fills the title and subtitle according to the chat type and loads the chat's avatar from
 * its URI. The item has no time label, status icons or touch target, so those overrides return
 * null.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class ChatGroupInfoItem extends BaseMessageItem
{
    @Override
    @MethodMarker8
    public int getItemType()
    {
        // Fixed type ids. bind casts the binding to ChatMessageGroupChatInfoBinding, so the layout chosen for
        // this type must produce that binding.
        return 12;
    }

    @Override
    @MethodMarker8
    public int getLayoutResId()
    {
        return 21;
    }

    /**
     * Chat whose type, subject and URI drive bind; set in the constructor.
     */
    public GroupChatInfoWrapper groupChat;
    /**
     * Square avatar size in pixels, computed once in the constructor and used as the final size of
     * the image request in bind.
     */
    public ImageSize avatarSize;

    @Override
    @MethodMarker8
    public boolean isSimpleBubble()
    {
        return false;
    }

    @Override
    @Nullable
    @MethodMarker8
    public TextView getTimeLabel()
    {
        return null;
    }

    @Override
    @Nullable
    @MethodMarker8
    public ImageView getLeftStatusIcon()
    {
        return null;
    }

    @Override
    @Nullable
    @MethodMarker8
    public ImageView getRightStatusIcon()
    {
        return null;
    }

    @Override
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent event)
    {
        return null;
    }

    @Override
    public void bind(@NonNull ViewDataBinding viewDataBinding, int layout)
    {
        final ChatMessageGroupChatInfoBinding bindingCasted = (ChatMessageGroupChatInfoBinding) viewDataBinding;
        binding = bindingCasted;
        // The second bind argument is stored as the item's position alongside the binding.
        position = layout;

        ChatMessageGroupChatInfoBinding localBinding = bindingCasted;
        // Runs before the switch because each branch sets only some of the view properties, and
        // the default branch sets none.
        resetView(localBinding.container);
        Context context = localBinding.container.getContext();

        switch (groupChat.type)
        {
            case GC_TYPE_RCS:
                boolean hasSubject = !TextUtils.isEmpty(groupChat.subject);
                localBinding.subtitleText.setVisibility(View.GONE);
                // RCS group: the subtitle is always hidden and the title is shown only for a
                // non-empty subject; e.g. a null or empty subject leaves both text views gone.
                localBinding.titleText.setVisibility(hasSubject ? View.VISIBLE : View.GONE);

                if (hasSubject)
                {
                    String topic = context.getString(R.string.chat_groupchat_event_subject_sub, groupChat.subject);
                    localBinding.titleText.setTextColor(resolveTextColor(context));
                    localBinding.titleText.setText(topic);
                }
                break;

            case GC_TYPE_BROADCAST:
            {
                localBinding.subtitleText.setTextColor(resolveTextColor(context));
                localBinding.subtitleText.setText(R.string.chat_broadcast_startup_msg);
                localBinding.titleText.setVisibility(View.VISIBLE);
                localBinding.titleText.setTextColor(resolveTextColor(context));

                CallSettings.verify();
                CallSettings.verify();
                String title = context.getString(R.string.chat_broadcast_alt_msg);
                localBinding.titleText.setText(title);
                break;
            }
            case GC_TYPE_GROUPMMS:
            {
                localBinding.subtitleText.setTextColor(resolveTextColor(context));
                localBinding.subtitleText.setText(R.string.chat_groupmms_startup_msg);
                localBinding.titleText.setVisibility(View.VISIBLE);
                localBinding.titleText.setTextColor(resolveTextColor(context));
                localBinding.titleText.setText(R.string.chat_groupmms_alt_msg);
                break;
            }
            // Other chat types leave the text views as resetView left them and only load the
            // avatar.
            default:
            {
                break;
            }

        }
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.target = localBinding.icon;
        builder.size = AppUtils.getDimensionPair(context, R.dimen.message_avatar_size_normal, R.dimen.message_avatar_size_small);
        builder.shape = AvatarShape.fromMask(R.attr.flatCircleMessage);
        builder.placeholder = AttributeManager.INSTANCE.getResourceId(R.attr.flatCircleMessage);
        // The avatar is requested from a single URI, the group chat's own.
        builder.setUris(CollectionUtils2.singletonArrayList(groupChat.uri));
        builder.size = avatarSize;
        builder.logImageLoaderEvent = true;
        ImageLoader.load(new ImageRequest(builder));
    }

    public ChatGroupInfoItem(Context context, BaseChatFragment chatFragment, GroupChatInfoWrapper chat)
    {
        super(context, chatFragment, HistoryEntryUtils.createEmptyEntry());
        groupChat = chat;
        logTag = "ChatMessageGroupChatInfo";

        Resources resources = chatFragment.getResources();
        int size = resources.getDimensionPixelSize(R.dimen.space_7x);
        // Width and height use the same pixel count; e.g. a space_7x of 56 px gives a 56x56
        // avatar.
        avatarSize = new ImageSize(size, size);

    }
}
