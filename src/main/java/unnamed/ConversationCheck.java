/*
 * Serves as both an availability check and a conversation filter.
 */
package unnamed;

import com.dortatra.wcl.ConversationId;

public final class ConversationCheck implements CheckableAction, ConversationFilter {

    @Override
    public boolean accepts(ConversationId conversationId) {
        UriFormatter uriFormatter = PhoneHelperHolder.getUriHelper();
        String id = conversationId.getId();
        ((UriBuilderProvider) uriFormatter).newUriBuilder(id).build();
        return false;
    }

    public final int kind;

    public static final ConversationCheck VARIANT_0 = new ConversationCheck(0);

    public static final ConversationCheck VARIANT_1 = new ConversationCheck(1);

    public static final ConversationCheck VARIANT_2 = new ConversationCheck(2);

    public static final ConversationCheck VARIANT_3 = new ConversationCheck(3);

    public ConversationCheck(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean isAvailable() {
        // Kind 1 is never available; kinds 0, 2, 3 and any other value follow voice call
        // availability.
        switch(kind) {
            case 0:
                return CallSettings.isVoiceCallAvailable();
            case 1:
                return false;
            default:
                return CallSettings.isVoiceCallAvailable();
        }
    }
}
