/*
 * Builds a list item from a Chatbot. It picks a display name through a fallback chain and copies
 * the bot's fields into public fields. Items are equal and hashed by service id alone, and every
 * item reports type 7.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.util.JavaUtils;

public class StickerMessageItem implements Identifiable
{
    public String displayName;
    public String phoneNumber;
    public String contactName;
    public String itemId;
    public URI itemUri;
    public String address;
    public boolean isMuted;
    public boolean isIncoming;
    public boolean isRecorded;
    public boolean isVideo;
    public int callType;

    public StickerMessageItem(@NonNull Chatbot chatbotInfo, int defCallType)
    {
        Chatbot conversation = null;
        if (chatbotInfo != null)
            conversation = chatbotInfo;

        // Display name fallback: the chatbot's own name if non-empty. Otherwise the display name
        // for its service-id URI, or that URI's user part if that is empty. An empty string is
        // used when no URI can be made.
        if (conversation != null && !TextUtils.isEmpty(conversation.getName())) {
            displayName = conversation.getName();
        } else {
            final URI uri = (chatbotInfo != null) ? ChatbotsConverter.INSTANCE.serviceIdToUri(chatbotInfo.getServiceId()) : null;

            if (uri == null)
                displayName = "";
            else
            {
                String tmp = ChatUtils2.getDisplayName(uri);
                if (tmp.isEmpty())
                    displayName = UriUtils3.getUserPart(uri);
                else
                    displayName = tmp;
            }
        }

        phoneNumber = ChatbotUtils.getChatbotDisplayLabel(chatbotInfo);
        // The fields are filled as coded: contactName gets the icon, address the featured image,
        // and isMuted, isVideo, isIncoming and isRecorded the verified, new, subscriber and
        // operator-messaging values.
        contactName = chatbotInfo.getIcon();
        itemId = chatbotInfo.getServiceId();
        itemUri = ChatbotsConverter.INSTANCE.serviceIdToUri(chatbotInfo.getServiceId());
        address = chatbotInfo.getFeaturedImage();
        isMuted = chatbotInfo.isVerified();
        isVideo = chatbotInfo.isNew();
        isIncoming = chatbotInfo.allowsSubscribers();
        isRecorded = chatbotInfo.allowsOperatorMessaging();

        // callType is 0 when the chatbot action is allowed. Otherwise it is defCallType, except
        // that -1 means derive it: 2 if not subscribed, else 0. For example, not allowed, -1 and
        // unsubscribed give 2.
        if (ChatbotUtils.isChatbotActionAllowed(chatbotInfo)) {
            callType = 0;
        } else {
            if (defCallType == -1) {
                callType = !chatbotInfo.isSubscribed() ? 2 : 0;
            } else {
                callType = defCallType;
            }
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        else if (obj == null || StickerMessageItem.class != obj.getClass())
            return false;
        else
        {
            StickerMessageItem item = (StickerMessageItem) obj;
            // Only itemId is compared, so items with the same service id are equal whatever their
            // other fields. hashCode uses the same id, which keeps the two consistent.
            return itemId.equals(item.itemId);
        }
    }

    @Override
    public String getId()
    {
        return itemId;
    }

    @Override
    public int hashCode()
    {
        return JavaUtils.hashCode(itemId);
    }

    @Override
    public int getType()
    {
        return 7;
    }
}
