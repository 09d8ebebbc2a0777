package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Central object of the measurement client copy: it holds the context, the clock, the session
 * and the components that the GmsFlagReader family (ServiceFacade, DeferredInitializer,
 * InitializableComponent2, ScreenTracker ...) reads through their prefs field. Components are
 * set by whoever builds the client; the getters return what was stored.
 */
public class ClientWrapper {

    public final Context context;
    public ThreadUtils threadUtils;
    public TrackedMarker trackedMarker = SystemTimeProvider.INSTANCE;
    public ServiceConfig serviceConfig;
    public ChatSession session;
    public MeasurementLogger logUtils;
    public ClientTracker tracker;
    public ClientSettings clientSettings;
    public ClientRegistry registry;
    public ClientConfig clientConfig;
    public UploadState uploadState;
    public AccountComponent account;
    public ClientHolder profile;
    public CallHistoryComponent callHistory;
    public TokenStore contacts;
    /**
     * The screen tracker component (a ScreenTracker). Kept untyped and handed out typed by the
     * caller, so that this holder does not depend on the tracker's worker-task code.
     */
    public Object messages;
    public InboxComponent inbox;
    public SettingsComponent settings;
    public boolean collectionEnabled;

    /** Components constructed over this client (DeferredInitializer family). */
    public int constructedCount;
    /** Components constructed over this client (InitializableComponent2 family). */
    public int componentCount;
    /** Components that finished their initialization. */
    public final AtomicInteger initializedCount = new AtomicInteger();

    /** Plain reader over this client; ServiceFacade routes its session calls through it. */
    public final GmsFlagReader delegate;

    public ClientWrapper(Context context) {
        this.context = context;
        this.delegate = new GmsFlagReader(this);
    }

    /**
     * A component read directly from its field must have been created and initialized.
     */
    public static void checkInitialized(InitializableComponent2 component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        component.checkInitialized();
    }

    public ChatSession getSession() {
        return session;
    }

    public MeasurementLogger getLogUtils() {
        return logUtils;
    }

    public ClientTracker getTracker() {
        return tracker;
    }

    public ClientSettings getSettings() {
        return clientSettings;
    }

    public ClientRegistry getRegistry() {
        return registry;
    }

    public ClientConfig getConfig() {
        return clientConfig;
    }

    /** Upload times kept in the preferences. */
    public UploadState persistedState() {
        return uploadState;
    }

    public GmsFlagReader getDelegate() {
        return delegate;
    }

    /**
     * Called where the client side must never be reached; ServiceFacade.failUnexpectedly throws
     * right after it.
     */
    public void failUnexpectedly() {
        throw new IllegalStateException("Unexpected call on client side");
    }

    public AccountComponent getAccount() {
        return account;
    }

    public ClientHolder getProfile() {
        return profile;
    }

    public CallHistoryComponent getCallHistory() {
        return callHistory;
    }

    public TokenStore getContacts() {
        return contacts;
    }

    @SuppressWarnings("unchecked")
    public <T> T getMessages() {
        return (T) messages;
    }

    public boolean isCollectionEnabled() {
        return collectionEnabled;
    }
}
