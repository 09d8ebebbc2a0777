/*
 * Lazily created singleton that fills the contacts cache from the NAB contact list once the
 * communication library reports itself initialized. If the library is not ready at construction,
 * the manager registers as a ControlManager listener; onControlEvent later removes it and queues a
 * task, while an already initialized library triggers an immediate load and a SIM state
 * subscription. loadInitialContacts starts the first retrieval and hands later requests to
 * reloadContacts, which uses the cacheReloading and reloadNeeded flags so overlapping requests
 * never start a second retrieval. Per-contact photo updates are queued as tasks on one shared
 * strand.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.api.NABAPI;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * Manages the cache maps that contain reference to cached {@link NABContact} information.
 */

public class ContactsCacheManager extends ContactsCacheBase implements
        SIMManagerAPI.StateChangedEventCallback, ControlListener {

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * reference to a half-constructed manager.
     */
    public static volatile ContactsCacheManager instance;

    public static final ObfuscatedCacheKey TASK_QUEUE;

    static {
        // Looked up once by name in the static initializer and shared by every
        // queueContactPhotoUpdate task.
        ObfuscatedCacheKey strand =
                ObfuscatedCacheKey.getOrCreate("NABContactsCacheManager.nab_contacts_cache_strand");
        strand.setEnabled(true);
        TASK_QUEUE = strand;
    }

    /**
     * Copy-on-write, so iterating the listeners while another thread adds or removes one does not
     * throw ConcurrentModificationException.
     */
    public List<ContactsCacheListener> listeners;
    /**
     * Assigned only in the constructor when the library is already initialized; invalidateInstance
     * hands it to the unsubscribe helper.
     */
    public EventSubscription stateSubscription;

    /**
     * Set when a first load was requested but could not start because a retrieval was running or
     * the library was not yet initialized.
     */
    public boolean contactsPendingLoad;
    /** Set once the first load has started; later loads go through reloadContacts. */
    public boolean contactsLoaded;

    public ContactsCacheManager() {
        listeners = new CopyOnWriteArrayList<>();
        contactsPendingLoad = false;
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        // The contains check keeps a second construction from registering the same manager twice.
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }
        ControlManagerImpl controlManager2 =
                (ControlManagerImpl) ControlManager.getInstance();
        // When the library is already up no control event is needed, so the listener just added is
        // removed again before loading.
        if (controlManager2.isComLibInitialized()) {
            ControlManagerImpl controlManager3 =
                    (ControlManagerImpl) ControlManager.getInstance();
            if (controlManager3.listeners.contains(this)) {
                controlManager3.listeners.remove(this);
            }
            loadInitialContacts();
            // Subscribed after the load request, so each later SIM state change reaches
            // onStateChanged.
            stateSubscription =
                    COMLibApp.comLibInstance()
                            .apis().simManager().subscribeStateChangedEvent(this);
        }
    }

    /**
     * Provides singleton instance.
     *
     * @return singleton instance.
     */
    public static ContactsCacheManager getInstance() {
        // The unsynchronized check skips the lock once an instance exists; the second check inside
        // the lock stops two racing threads from each building a manager.
        if (instance == null) {
            synchronized (ContactsCacheManager.class) {
                if (instance == null) {
                    UiLog.trace("NABContactsCacheManager", "getInstance",
                            "Creating a new instance");
                    instance = new ContactsCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Invalidate current instance to release contact maps.
     */
    public static void invalidateInstance() {
        UiLog.trace("NABContactsCacheManager", "invalidateInstance", "");
        synchronized (ContactsCacheManager.class) {
            // Precondition: getInstance must have created an instance, since instance is
            // dereferenced here without a null check.
            SubscriptionCleaner.unsubscribeSimManager(instance.stateSubscription);
            instance.clearAll();
            // The next getInstance call then builds a fresh manager, which repeats the listener
            // registration and initial load.
            instance = null;
        }
    }

    @Override
    public void onControlEvent(ControlManagerImpl.ComLibState controlState) {
        UiLog.debug("NABContactsCacheManager", "onStateChanged", "State=" + controlState);

        ControlManagerImpl controlManager =
                (ControlManagerImpl) ControlManager.getInstance();
        // Events that arrive before initialization are ignored and the manager stays registered,
        // so the next event is checked again.
        if (!controlManager.isComLibInitialized()) {
            return;
        }

        ControlManagerImpl controlManager2 =
                (ControlManagerImpl) ControlManager.getInstance();
        // Deregistering first means further control events cannot queue the task again.
        if (controlManager2.listeners.contains(this)) {
            controlManager2.listeners.remove(this);
        }

        WmcTask.Builder builder = new WmcTask.Builder("NABContactsCacheManager"
                + ".onStateChanged");
        builder.priority = 1;
        builder.duplicatedPolicy = 1;
        builder.setRunnable(new DispatchRunnable3(this));
        ThreadManager.execute(builder.build());
    }

    @Override
    public void onStateChanged(final SIMManagerDefinitions.State simState,
                               final SIMManagerDefinitions.Reason reason) {

        ControlManagerImpl controlManager =
                (ControlManagerImpl) ControlManager.getInstance();
        // Both SIM parameters are ignored; any state change reloads, but only once the library is
        // initialized.
        if (controlManager.isComLibInitialized()) {
            loadInitialContacts();
        }
    }

    public final void loadInitialContacts() {
        UiLog.info("NABContactsCacheManager", "initialLoadContacts",
                "Loading contact data to cache...");
        // contactsLoaded becomes true as soon as the first retrieval starts, so even a call made
        // before it finishes goes through reloadContacts.
        if (contactsLoaded) {
            reloadContacts();
            return;
        }
        ControlManagerImpl controlManager =
                (ControlManagerImpl) ControlManager.getInstance();
        // Both flags are set before the asynchronous request, so a second call arriving before the
        // callback goes through reloadContacts and only sets reloadNeeded.
        if (!cacheReloading && controlManager.isComLibInitialized()) {
            cacheReloading = true;
            contactsLoaded = true;
            NABAPI manager = NabApiProvider.getNabApi();
            manager.retrieveContactList(new UiCallbackDispatcher(this));
            return;
        }
        // Reached only before any load has started, when a retrieval is already running or the
        // library is not initialized.
        contactsPendingLoad = true;
    }

    /**
     * Loads the contacts into the cache; the listener is told once the load has finished.
     */
    public void loadContacts(CallTypeChangeListener listener, boolean notifyIfLoaded) {
        // The observer is added before the load is started.
        addObserver(listener, notifyIfLoaded);
        loadInitialContacts();
    }

    public void queueContactPhotoUpdate(int contactId, FileStorePath av) {
        // The contact id is appended to the task name, so each contact gets its own task name
        // while all share the TASK_QUEUE strand.
        WmcTask.Builder builder = new WmcTask.Builder(NameSuffixes.appendIndex
                ("NABContactsCacheManager.queueContactPhotoUpdate.",
                        contactId));
        builder.setStrand(TASK_QUEUE);
        builder.priority = 1;
        builder.duplicatedPolicy = 1;
        builder.setRunnable(new ActionRunnable4(contactId, av));
        ThreadManager.execute(builder.build());
    }

    /**
     * Reloads contacts into the cache, or flags a new reload if a load is already in progress.
     */
    public void reloadContacts() {

        UiLog.info("NABContactsCacheManager", "reloadContacts",
                "Loading contact data to cache...");
        // While a retrieval is running only reloadNeeded is set, so a burst of calls collapses
        // into one flag instead of parallel retrievals.
        if (cacheReloading) {
            reloadNeeded = true;
        } else {
            cacheReloading = true;
            NABAPI manager = NabApiProvider.getNabApi();
            manager.retrieveContactList(new UiCallbackDispatcher(this));
        }
    }

    public interface ContactsCacheListener {
        void onContactsLoaded(long elapsedTime, NABContact nabContact);
    }

}
