/*
 * Facade over a ClientWrapper held in the inherited prefs field. Each method casts prefs and
 * forwards to the wrapper or its delegate, so prefs must hold a ClientWrapper or every call fails
 * with ClassCastException.
 */
package unnamed;

import java.util.Objects;

public class ServiceFacade extends GmsFlagReader {
    public ServiceFacade(ClientWrapper clientWrapper) {
        super(clientWrapper);
    }

    @Override
    public void clearSession() {
        ((ClientWrapper) this.prefs).getDelegate().clearSession();
    }

    @Override
    public void requireSource() {
        // Throws NullPointerException if no wrapper is set; a non-ClientWrapper value fails
        // earlier, at the cast.
        Objects.requireNonNull((ClientWrapper) this.prefs);
    }

    @Override
    public void refreshSession() {
        ((ClientWrapper) this.prefs).getDelegate().refreshSession();
    }

    public void failUnexpectedly() {
        ClientWrapper clientWrapper = (ClientWrapper) this.prefs;
        clientWrapper.failUnexpectedly();
        throw null;
    }

    public AccountComponent getAccount() {
        ClientWrapper clientWrapper = (ClientWrapper) this.prefs;
        return clientWrapper.getAccount();
    }

    public ClientHolder getProfile() {
        ClientWrapper clientWrapper = (ClientWrapper) this.prefs;
        return clientWrapper.getProfile();
    }

    public CallHistoryComponent getCallHistory() {
        ClientWrapper clientWrapper = (ClientWrapper) this.prefs;
        return clientWrapper.getCallHistory();
    }

    public TokenStore getContacts() {
        ClientWrapper clientWrapper = (ClientWrapper) this.prefs;
        return clientWrapper.getContacts();
    }

    public ScreenTracker getMessages() {
        ClientWrapper clientWrapper = (ClientWrapper) this.prefs;
        return clientWrapper.getMessages();
    }

    /**
     * Unlike the getters above, which call wrapper methods, this reads the wrapper's field
     * directly after passing it to ClientWrapper.checkInitialized.
     */
    public InboxComponent getInbox() {
        ClientWrapper clientWrapper = (ClientWrapper) this.prefs;
        ClientWrapper.checkInitialized(clientWrapper.inbox);
        return clientWrapper.inbox;
    }

    /**
     * Same pattern as getInbox: the settings field is passed to checkInitialized before it is
     * returned.
     */
    public SettingsComponent getSettings3() {
        ClientWrapper clientWrapper = (ClientWrapper) this.prefs;
        ClientWrapper.checkInitialized(clientWrapper.settings);
        return clientWrapper.settings;
    }

}
