package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.R;

/**
 * Picks the avatar shape of a peer and turns it into the shape code of the avatar views.
 */
public final class AvatarShapes {

    private AvatarShapes() {
    }

    /**
     * Chatbots take the chatbot avatar style, group chats the group photo style and every other
     * peer (or no peer) the contact avatar style of the theme.
     */
    @NonNull
    public static AvatarShape getShape(@Nullable URI uri) {
        if (uri != null && GroupChatUtils.isGroupChatURI(uri)) {
            return AvatarShape.fromMask(R.attr.ic_group_chat_photo_placeholder);
        }
        if (ChatbotUtils.isChatbot(uri)) {
            return AvatarShape.fromMask(R.attr.chatbot_avatar_style);
        }
        return AvatarShape.fromMask(R.attr.contact_avatar_style);
    }

    /**
     * The shape code ShapeFactory.makeShape draws: 0 circle, 1 square, 2 rounded square,
     * 3 hexagon, in the order of AvatarShape.
     */
    @ShapeFactory.ShapeType
    public static int toViewShape(@NonNull AvatarShape shape) {
        return shape.ordinal();
    }
}
