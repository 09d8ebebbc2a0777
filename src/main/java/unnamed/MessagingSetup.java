package unnamed;

import sg.caltevia.tpg4gvoice.chats.ChatManager;

/**
 * Messaging step of the COMLib setup (see {@link ControlRunnable}): once the core is valid and
 * before COMLib starts, the chat manager is made, so that it is subscribed to the group chat and
 * conversation events of COMLib before the first of them arrives.
 */
public final class MessagingSetup {

    private MessagingSetup() {
    }

    public static void setup() {
        UiLog.debug("ControlManagerImpl", "initialize.runnable", "Setting up messaging");
        ChatManager.getInstance();
    }
}
