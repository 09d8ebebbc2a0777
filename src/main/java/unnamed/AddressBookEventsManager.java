/*
 * Collects address book change events from the NAB API into three id sets and hands them out in
 * batches to interested listeners. Each added, updated or removed event records the contact id and
 * asks the AddressBookObserverHandler, which runs on a private HandlerThread, to schedule a check.
 * Added and updated events also queue a photo refresh. onAddressBookChanged is the listener
 * callback given to that handler. It drains the sets in one task, notifies general listeners with
 * all three sets, and notifies specific listeners once per watched contact id. A single shared
 * instance comes from getInstance and is torn down by reset.
 */
package unnamed;

import android.os.HandlerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.api.NABAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An enhanced address book event notifier.
 *
 * <p/>
 * Internally, it processes the event notifications from the address book and then notifies to
 * all the subscribed clients.
 *
 * <p/>
 * These notifications are batched using a Handler associated to a {@link HandlerThread}.
 *
 */
public class AddressBookEventsManager
        implements
                NABAPI.EventContactsAddedCallback,
                NABAPI.EventContactsUpdatedCallback,
                NABAPI.EventContactsRemovedCallback,
                NABAPI.EventContactPictureChangedCallback,
                AddressBookObserverHandler.AddressBookListener
{

    private static final String TAG = "NABAddressBookEventsManager";

    public static AddressBookEventsManager instance;
    /**
     * Copy-on-write, so the flush task can iterate it while other threads subscribe or
     * unsubscribe.
     */
    public List<ContactChangesListener> generalListeners = new CopyOnWriteArrayList<>();
    /**
     * Maps each specific listener to the contact ids it watches; a listener is called once for
     * each changed id found in its list.
     */
    public Map<ContactListener, List<Long>> specificListeners = new ConcurrentHashMap<>();

    public AddressBookObserverHandler batcher;
    private HandlerThread batcherThread;
    /**
     * Pending ids, filled by the NAB callbacks and drained by the flush task; because these are
     * sets, an id reported twice before a flush is delivered once.
     */
    public Set<Long> removedContactIds = CollectionUtils2.newConcurrentSet();
    public Set<Long> updatedContactIds = CollectionUtils2.newConcurrentSet();
    public Set<Long> addedContactIds = CollectionUtils2.newConcurrentSet();
    /**
     * These handles are kept so that reset can unsubscribe all four NAB event streams.
     */
    public EventSubscription contactsAddedSubscription;
    public EventSubscription contactsUpdatedSubscription;
    public EventSubscription contactsRemovedSubscription;
    public EventSubscription pictureChangedSubscription;

    public AddressBookEventsManager() {
        super();
        // The handler needs the Looper of a started thread, so the thread is started before the
        // handler is built; this manager passes itself as the handler's AddressBookListener.
        HandlerThread thread = new HandlerThread(TAG.concat(" thread"));
        thread.start();
        this.batcherThread = thread;
        this.batcher = new AddressBookObserverHandler(thread.getLooper(), this, 200, 100);
        // Subscribe for the WCL NAB events
        contactsAddedSubscription = COMLibApp.comLibInstance().apis().nab().subscribeEventContactsAdded(this);
        contactsUpdatedSubscription = COMLibApp.comLibInstance().apis().nab().subscribeEventContactsUpdated(this);
        contactsRemovedSubscription = COMLibApp.comLibInstance().apis().nab().subscribeEventContactsRemoved(this);
        pictureChangedSubscription = COMLibApp.comLibInstance().apis().nab().subscribeEventContactPictureChanged(this);
    }

    /**
     * Double-checked creation: the unlocked test skips the class lock once the instance exists,
     * and the second test inside the lock stops two racing callers from each building a manager
     * with its own thread and subscriptions.
     */
    public static AddressBookEventsManager getInstance() {
        if (instance == null) {
            synchronized (AddressBookEventsManager.class) {
                if (instance == null) {
                    UiLog.trace(TAG, "getInstance", "Creating a new instance");
                    instance = new AddressBookEventsManager();
                }
            }
        }
        return instance;
    }

    /** Empty the internal lists and clean up subscriptions. */
    public static void reset() {
        // Requires getInstance to have run, since every step dereferences instance. Listeners are
        // cleared, the four subscriptions dropped, the batcher thread quit and the instance
        // nulled, so the next getInstance builds a fresh manager; ids still pending in the sets
        // are discarded with it.
        instance.generalListeners.clear();
        instance.specificListeners.clear();
        SubscriptionCleaner.unsubscribeNab(
            instance.contactsAddedSubscription,
            instance.contactsUpdatedSubscription,
            instance.contactsRemovedSubscription,
            instance.pictureChangedSubscription);
        instance.batcherThread.quit();

        instance = null;
    }

    /** Addressbook changed, notify the clients */
    @Override
    public void onAddressBookChanged() {
        // The flush body reads the shared sets when it runs, not when it is created, so ids
        // recorded after this call but before the task runs are included.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                UiLog.info(TAG, "run", "notifying to " + generalListeners.size() +
                            " contacts listeners. Items removed: " + removedContactIds.size() +
                            "items updated: " + updatedContactIds.size() +
                            "items added: " + addedContactIds.size());
                // Snapshot, then removeAll of exactly the snapshot: an id recorded by a callback
                // after the copy stays in the live set for the next flush instead of being dropped
                // with this batch.
                Set<Long> removed = new HashSet<>(removedContactIds);
                Set<Long> updated = new HashSet<>(updatedContactIds);
                Set<Long> added = new HashSet<>(addedContactIds);
                removedContactIds.removeAll(removed);
                updatedContactIds.removeAll(updated);
                addedContactIds.removeAll(added);
                // Every general listener receives the same three snapshot sets, including empty
                // ones; one add of id 5 gives added={5}, updated={}, removed={}.
                for (ContactChangesListener listener : generalListeners) {
                    listener.onContactsChanged(added, updated, removed);
                }

                // The union lets a contact that was both updated and removed in one batch be
                // reported once to each watching listener.
                Set<Long> specificNotifiableIds = new HashSet<>(removed);
                specificNotifiableIds.addAll(updated);
                specificNotifiableIds.addAll(added);
                // At least a notification per listener.
                for (Long contactId: specificNotifiableIds) {
                    // A listener watching several changed ids is called once per id: watching [5,
                    // 7] with both changed gives two calls. Duplicates in its list still give one
                    // call, since only contains is tested. The contact id is passed as both
                    // arguments.
                    for (ContactListener listener : specificListeners.keySet()) {
                        List<Long> listeners = specificListeners.get(listener);
                        if (listeners != null && listeners.contains(contactId)) {
                            listener.onContactUpdated(contactId, contactId);
                        }
                    }
                }
            }
        };

        // The flush is wrapped in a named WmcTask and passed to ThreadManager.execute2 rather than
        // run inline.
        WmcTask.Builder builder = new WmcTask.Builder(TAG.concat(".onAddressBookEventProcessed"));
        builder.duplicatedPolicy = 1;
        builder.maxSimultaneous = 1;
        builder.setRunnable(task);

        ThreadManager.execute2(builder.build());
    }

    /**
     * Duplicate subscriptions are ignored, so each listener gets one onContactsChanged per
     * flush.
     */
    public void subscribeContactChanges(ContactChangesListener listener) {
        if(generalListeners.contains(listener)) {
            return;
        }
        this.generalListeners.add(listener);
        UiLog.debug(TAG, "subscribeContactChanges", "Module subscribed. mGeneralListeners=" + this.generalListeners);
    }

    public void subscribeSpecificContactChanges(long contactId, ContactListener listener) {
        UiLog.debug(TAG, "subscribeSpecificContactChanges",
                    "contactId=" + contactId +
                    "; listener=" + listener.getClass().getName());
        // The first subscription for a listener stores a new list seeded with contactId; later
        // ones append to that same list without a duplicate check.
        List<Long> listeners = specificListeners.get(listener);
        if (listeners != null) {
            listeners.add(contactId);
        } else {
            listeners = CollectionUtils2.singletonCopyOnWriteList(contactId);
            specificListeners.put(listener, listeners);
        }
        UiLog.debug(TAG, "subscribeSpecificContactChanges",
                    StringBuilderUtils.builderOf("subscribeContactChanges. Module subscribed. mSpecificListeners=")
                                      .append(this.specificListeners)
                                      .toString());
    }

    public void unsubscribeContactChanges(ContactChangesListener listener) {
        UiLog.debug(TAG, "unsubscribeContactChanges",
                    StringBuilderUtils.builderOf("listener=")
                                      .append(listener.getClass().getName())
                                      .toString());
        this.generalListeners.remove(listener);
    }

    public void unsubscribeSpecificContactChanges(ContactListener listener) {
        UiLog.debug(TAG, "unsubscribeSpecificContactChanges",
                    StringBuilderUtils.builderOf("listener=")
                                      .append(listener.getClass().getName())
                                      .toString());
        // This drops every contact id the listener watches at once; there is no per-id
        // unsubscribe.
        this.specificListeners.remove(listener);
    }

    /**
     * Called when the photo of a contact is modified.
     * @param contactId int
     * @param uri FileStorePath
     */
    @Override
    public void onEventContactPictureChanged(int contactId, FileStorePath uri) {
        UiLog.info(TAG, "onEventContactPictureChanged",
                   TextBuilder.build("id=", contactId, " | ")
                              .append(ToStringUtils.describeFileStorePath(uri))
                              .toString());

        // Picture changes only queue a photo update; they record no id and schedule no check, so
        // no listener is notified through the flush.
        ContactsCacheManager.getInstance().queueContactPhotoUpdate(contactId, uri);
    }

    @Override
    public void onEventContactsAdded(List<NABContact> list) {
        for (NABContact contact : list) {
            UiLog.info(TAG, "onEventContactsAdded",
                       StringBuilderUtils.builderOf("onEventContactAdded. ")
                                         .append(ToStringUtils.describeNabContact(contact))
                                         .toString());
            // NAB ids are ints, widened to long to match the id sets and listener lists.
            this.addedContactIds.add((long) contact.getId());
            ContactsCacheManager.getInstance().queueContactPhotoUpdate(contact.getId(), contact.getPicturePath());
            // A check is requested once per contact, so a list of three contacts makes three
            // scheduleAddressBookCheck calls.
            batcher.scheduleAddressBookCheck();
        }
    }

    @Override
    public void onEventContactsRemoved(List<Integer> contactsIds) {
        for (int id : contactsIds) {
            UiLog.info(TAG, "onEventContactsRemoved", "onEventContactRemoved. id=" + id);
            // Removed contacts carry no picture, so only the id is recorded before a check is
            // requested.
            this.removedContactIds.add((long) id);
            batcher.scheduleAddressBookCheck();
        }
    }

    @Override
    public void onEventContactsUpdated(List<NABContact> list) {
        for (NABContact contact : list) {
            UiLog.info(TAG, "onEventContactsUpdated",
                       StringBuilderUtils.builderOf("onEventContactUpdated. ")
                                         .append(ToStringUtils.describeNabContact(contact))
                                         .toString());
            // Same path as an add but into updatedContactIds, so a contact added and then updated
            // before a flush appears in both the added and updated sets.
            this.updatedContactIds.add((long) contact.getId());
            ContactsCacheManager.getInstance().queueContactPhotoUpdate(contact.getId(), contact.getPicturePath());
            batcher.scheduleAddressBookCheck();
        }
    }
}
