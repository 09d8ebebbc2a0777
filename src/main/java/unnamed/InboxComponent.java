package unnamed;

/**
 * Inbox component of a ClientWrapper. ServiceFacade.getInbox() checks it with
 * ClientWrapper.checkInitialized before handing it out.
 */
public abstract class InboxComponent extends InitializableComponent2 {
    public InboxComponent(ClientWrapper client) {
        super(client);
    }
}
