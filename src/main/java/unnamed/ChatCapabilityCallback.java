/*
 * Holds back one owner-specific follow-up until a chat-capability lookup for a URI returns.
 * Depending on the owner, that follow-up shows a failure dialog, starts or composes a chat, sends
 * a chatbot request, or shares to a conversation. Only the dialer branch reads the URI, and no
 * branch reads the boolean result, so each follow-up runs whatever the lookup reported.
 */
package unnamed;

import com.dortatra.wcl.URI;

/**
 * One callback class serves five callers. The constructor overload fixes kind, which picks the
 * branch in onUriUpdated and the types that target and argument are cast to.
 */
public final class ChatCapabilityCallback implements CallbackListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Kind 0: result is the name inserted into the failure dialog's message.
     */
    public ChatCapabilityCallback(CallsDialerFragment parent, String result) {
        kind = 0;
        target = parent;
        argument = result;
    }

    @Override
    public final void onUriUpdated(URI uri, boolean result) {
        switch (kind) {
            // Dialer path: the capabilities-fetching dialog is dismissed first, then an
            // unable-to-start-chat dialog is shown. Its message is formatted with the stored name,
            // and it has one positive button.
            case 0: {
                CallsDialerFragment callsFragment = (CallsDialerFragment) target;
                String name = (String) argument;
                WmcDialogHelper.dismissDialogs(callsFragment, "sg.caltevia.tpg4gvoice.CALLS_FETCHING_CHAT_CAPABILITIES");
                CapabilitiesUtils.checkUri(uri);
                WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_UNABLE_TO_START_CHAT");
                dialogBuilder.setTitle(callsFragment.getString(2131886984));
                dialogBuilder.setMessage(callsFragment.getString(2131886928, name));
                DialogAction.Companion.Builder buttonBuilder = DialogAction.positive();
                buttonBuilder.setTitleRes(2131886962);
                dialogBuilder.addAction(buttonBuilder);
                WmcDialogHelper.showDialog(callsFragment, dialogBuilder.build());
                return;
            }
            // Kind 1: the stored string is handed to startChat unchanged.
            case 1:
                ((ChatStarter) target).startChat((String) argument);
                return;
            // Kind 2: the stored ChatAction is run by the handler.
            case 2:
                ((ChatComposer.ActionHandler) target).handle((ChatAction) argument);
                return;
            // The chatbot's capabilities have been fetched: its pending stop message goes out now.
            case 4:
                ((ChatbotsManagerImpl) target).sendUnsubscribeRequest((String) argument);
                return;
            // Reached only with kind 3, which is set by the ShareWithFragment constructor.
            default: {
                // Dismisses the capabilities-fetching dialog, then shares with the stored entry;
                // the fetched capabilities are not inspected on this path.
                ShareWithFragment chatFragment = (ShareWithFragment) target;
                ChatListEntryBase chatEntry = (ChatListEntryBase) argument;
                WmcDialogHelper.dismissDialogs(chatFragment, "sg.caltevia.tpg4gvoice.CHAT_FETCHING_CAPABILITIES");
                chatFragment.shareWithConversation(chatEntry);
                return;
            }
        }
    }

    /**
     * Kind 1: result is later passed to ChatStarter.startChat.
     */
    public ChatCapabilityCallback(ChatStarter parent, String result) {
        kind = 1;
        target = parent;
        argument = result;
    }

    /**
     * Kind 2: the action is passed to the handler once the lookup returns.
     */
    public ChatCapabilityCallback(ChatComposer.ActionHandler parent, ChatAction result) {
        kind = 2;
        target = parent;
        argument = result;
    }

    /**
     * Kind 3: the entry is shared to once the lookup returns.
     */
    public ChatCapabilityCallback(ShareWithFragment parent, ChatListEntryBase result) {
        kind = 3;
        target = parent;
        argument = result;
    }

    /**
     * Kind 4: result is the string later passed to sendUnsubscribeRequest.
     */
    public ChatCapabilityCallback(ChatbotsManagerImpl parent, String result) {
        kind = 4;
        target = parent;
        argument = result;
    }
}
