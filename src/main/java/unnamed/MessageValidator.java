/*
 * Matches notifications against one conversation target given at construction: a conference call
 * session, a chatbot message or a group chat message. isValid checks that the notification has the
 * subclass for the target's kind and then compares ids, returning false for any other subclass.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

public final class MessageValidator implements IValidator {

    // 0: session, 1: chatbot message, otherwise: group chat message
    public final int type;
    public final Object target;

    @Override
    public final boolean isValid(SimpleNotification simpleNotification) {
        int type = this.type;
        boolean valid = false;
        switch (type) {
            case 0: {
                // The cast holds because only the session constructor sets type 0; types 1 and 2
                // below are paired with their own constructors in the same way.
                WmcNativeConferenceCall session = (WmcNativeConferenceCall) this.target;
                if (simpleNotification instanceof CallNotification) {
                    CallNotification callNotification = (CallNotification) simpleNotification;
                    // A call notification matches when its title2 equals the conference id by
                    // value.
                    valid = session.conference.getId().equals(callNotification.title2);
                }
                return valid;
            }
            case 1: {
                ChatbotMessage chatbotMessage = (ChatbotMessage) this.target;
                return simpleNotification instanceof ChatbotMessageNotification2
                        && ((ChatbotMessageNotification2) simpleNotification).chatbotMessage.getId() == chatbotMessage.getId();
            }
            default: {
                ChatMessage groupMessage = (GroupChatMessage) this.target;
                // Group targets accept either notification kind: a group notification whose
                // message id matches, or a chatbot notification whose chatbot message id equals
                // the group message id.
                return simpleNotification instanceof GroupChatNotification
                        ? ((GroupChatNotification) simpleNotification).groupMessage.getId() == groupMessage.getId()
                        : simpleNotification instanceof ChatbotMessageNotification
                                && ((ChatbotMessageNotification) simpleNotification).chatbotMessage.getId() == groupMessage.getId();
            }
        }
    }

    public MessageValidator(ChatbotMessage chatbotMessage) {
        this.type = 1;
        this.target = chatbotMessage;
    }

    public MessageValidator(GroupChatMessage groupMessage) {
        this.type = 2;
        this.target = groupMessage;
    }

    public MessageValidator(WmcNativeConferenceCall session) {
        this.type = 0;
        this.target = session;
    }
}
