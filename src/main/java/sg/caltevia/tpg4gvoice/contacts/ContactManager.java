/*
 * Holds the process-wide contact store and picks its implementation from the configured contact
 * data source and from whether this is the primary device. getInstance creates the store lazily
 * under the class lock and, on first creation only, subscribes change observers to the data source
 * settings. invalidateInstance reads the type again under the same lock. If the type still
 * matches, nothing happens; if only the NAB state of the Android store differs, the store is
 * switched in place. Otherwise every registration is copied, the old store is torn down and a new
 * store receives the registrations again before it is published.
 */
package sg.caltevia.tpg4gvoice.contacts;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.ContactManagerImpl;
import unnamed.ContactsChangedObserver;
import unnamed.ContactsDataSourceObserver;
import unnamed.ContactsSnapshot;
import unnamed.ContactsSyncObserver;
import unnamed.ContactUtils;
import unnamed.CallSwapListener;
import unnamed.CallTypeChangeListener;
import unnamed.ContactChangesListener;
import unnamed.ContactSyncListener;
import unnamed.ContactListener;
import unnamed.IllegalStateReporter;
import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.ContactModuleSingleton;
import unnamed.NabSecondaryContactManager;
import unnamed.SyncStatusListener;
import unnamed.UiLog;

@Keep
public class ContactManager {

    /**
     * Volatile so the unlocked null check in getInstance sees a store published by another thread;
     * invalidateInstance replaces it under the same class lock.
     */
    public static volatile ContactsSnapshot instance;

    public enum InstanceType {
        ANDROID,
        ANDROID_WITH_NAB_PRIMARY_DEVICE,
        ANDROID_WITH_NAB_SECONDARY_DEVICE,
        NAB
    }

    /**
     * ANDROID and ANDROID_WITH_NAB_PRIMARY_DEVICE share AndroidContactManagerImpl and differ only
     * by the NAB flag, which is what lets invalidateInstance switch between them without
     * rebuilding.
     */
    public static @NonNull ContactsSnapshot createInstance(@NonNull InstanceType instanceType) {
        switch (instanceType) {
            case NAB:
                return new ContactManagerImpl();
            case ANDROID_WITH_NAB_SECONDARY_DEVICE:
                return new NabSecondaryContactManager();
            case ANDROID_WITH_NAB_PRIMARY_DEVICE:
                return new AndroidContactManagerImpl(true);
            case ANDROID:
                return new AndroidContactManagerImpl(false);
            default:
                UiLog.logAssertException(new IllegalStateException("Unsupported instance type"));
                return new AndroidContactManagerImpl(false);
        }
    }

    /**
     * NAB_MODE_1 (Android with NAB) is split by whether this is the primary device. An unknown source is
     * reported and treated as plain ANDROID.
     */
    public static InstanceType getInstanceType() {
        switch (ContactUtils.getCurrentDataSource()) {
            case ANDROID:
                return InstanceType.ANDROID;
            case NAB_MODE_2:
                return InstanceType.NAB;
            case NAB_MODE_1:
                if (DeviceUtils.isPrimaryDevice()) {
                    return InstanceType.ANDROID_WITH_NAB_PRIMARY_DEVICE;
                } else {
                    return InstanceType.ANDROID_WITH_NAB_SECONDARY_DEVICE;
                }
            default:
                IllegalStateReporter.reportIllegalState("Unsupported contact data source");
                return InstanceType.ANDROID;
        }
    }
    /**
     * Returns module contact manager instance.
     */
    @Keep
    public static ContactStore getInstance() {
        if (instance == null) {
            synchronized(ContactManager.class) {
                if (instance == null) {
                    // The module is initialized before the store is built. The two data-source
                    // observers are added only here, on first creation, so they are not added
                    // again when invalidateInstance swaps the store.
                    ItemFactory.initModule(ContactModuleSingleton.INSTANCE);
                    instance = createInstance(getInstanceType());

                    ContactsDataSourceObserver.INSTANCE.getContactsDataSource().addObserver(ContactsChangedObserver.instance);
                    ContactsDataSourceObserver.INSTANCE.getRawContactsMode().addObserver(new ContactsSyncObserver());
                }
            }
        }
        return instance;
    }

    /**
     * Closes the current contact manager and re-creates it if the configured instance type
     * has changed.
     */
    @Keep
    public static void resetModule() {
        // close runs even when the type has not changed, and in that case invalidateInstance keeps
        // the same store that was just closed.
        if (instance != null) {
            instance.close();
        }
        invalidateInstance();
    }

    public static void invalidateInstance() {
        InstanceType instanceType;
        synchronized(ContactManager.class) {
            // Example: the current store is AndroidContactManagerImpl with NAB off and the type
            // becomes ANDROID_WITH_NAB_PRIMARY_DEVICE. The match fails and the next check passes,
            // so setNabEnabled(true) updates the store in place and it keeps its registrations.
            instanceType = getInstanceType();
            if (isInstanceTypeMatch(instanceType)) {
                UiLog.debug("ContactManager", "invalidateInstance", "Instance type " +
                        "didn't change. Discarding.");
                return;
            }
            // Covers an Android store moving to either Android type other than the
            // secondary-device one; the secondary-device and NAB types fall through to a full
            // rebuild.
            if (instance instanceof AndroidContactManagerImpl
                    && (instanceType == InstanceType.ANDROID
                    || instanceType == InstanceType.ANDROID_WITH_NAB_PRIMARY_DEVICE)) {
                UiLog.debug("ContactManager", "invalidateInstance", "Instance type " +
                        "changed only nab state.");
                ((AndroidContactManagerImpl)instance).setNabEnabled(
                        instanceType == InstanceType.ANDROID_WITH_NAB_PRIMARY_DEVICE);
                return;
            }

            // Copy every registration before invalidateInstance, because it clears the underlying
            // collections. Null means the old store does not support that kind, so nothing is
            // carried over.
            List<ContactChangesListener> groups;
            if (instance.getGeneralListeners() == null) {
                groups = null;
            } else {
                groups = new ArrayList<>(instance.getGeneralListeners());
            }

            Map<CallSwapListener, List<Long>> groupMembers;
            if (instance.getListenersById() == null) {
                groupMembers = null;
            } else {
                groupMembers = new HashMap<>(instance.getListenersById());
            }

            Map<ContactListener, List<Long>> memberIds;
            if (instance.getSpecificListeners() == null) {
                memberIds = null;
            } else {
                memberIds = new HashMap<>(instance.getSpecificListeners());
            }

            List<CallSwapListener> addresses;
            if (instance.getListeners() == null) {
                addresses = null;
            } else {
                addresses = new ArrayList<>(instance.getListeners());
            }

            List<SyncStatusListener> phones;
            if (instance.getChangeListeners() == null) {
                phones = null;
            } else {
                phones = new ArrayList<>(instance.getChangeListeners());
            }

            List<ContactSyncListener> emails;
            if (instance.getSyncListeners() == null) {
                emails = null;
            } else {
                emails = new ArrayList<>(instance.getSyncListeners());
            }

            List<CallTypeChangeListener> accounts;
            if (instance.getObservers() == null) {
                accounts = null;
            } else {
                accounts = new ArrayList<>(instance.getObservers());
            }

            // Teardown happens after the copies and before the new store is created; instance is
            // assigned only after all registrations are replayed, so readers keep seeing the old
            // store until then.
            instance.invalidateInstance();
            ContactsSnapshot newInstance = createInstance(instanceType);
            if (groups != null) {
                for (ContactChangesListener s : groups) {
                    newInstance.addCallback(s);
                }
            }

            if (accounts != null) {
                for (CallTypeChangeListener r : accounts) {
                    newInstance.registerObserver(r);
                }
            }

            if (emails != null) {
                for (ContactSyncListener oc : emails) {
                    newInstance.registerSyncListener(oc);
                }
            }

            // A new non-NAB AndroidContactManagerImpl ignores the change and sync listeners
            // replayed here, so those registrations are lost in that case.
            if (phones != null) {
                for (SyncStatusListener mg : phones) {
                    newInstance.addChangeListener(mg);
                }
            }

            // Per-id bindings are replayed as one bindListener call per id; a listener bound to
            // ids 3 and 7 is bound twice.
            if (groupMembers != null) {
                for (CallSwapListener y : groupMembers.keySet()) {
                    for (Long l : groupMembers.get(y)) {
                        newInstance.bindListener(l, y);
                    }
                }
            }

            if (addresses != null) {
                for (CallSwapListener y : addresses) {
                    newInstance.addListener(y);
                }
            }

            // Pending contact loads are replayed the same way, with one loadContact call per
            // recorded id.
            if (memberIds != null) {
                for (ContactListener gf : memberIds.keySet()) {
                    for (Long l : memberIds.get(gf)) {
                        newInstance.loadContact(l, gf);
                    }
                }
            }
            instance = newInstance;
        }
    }

    /**
     * A null store counts as a match, so invalidateInstance does nothing before the first
     * getInstance, which then builds the store for the current type.
     */
    public static boolean isInstanceTypeMatch(@NonNull InstanceType instanceType) {
        if (instance == null) {
            return true;
        }

        switch (instanceType) {
            case ANDROID:
                return (instance instanceof AndroidContactManagerImpl)
                        && !((AndroidContactManagerImpl)instance).nabEnabled;
            case ANDROID_WITH_NAB_PRIMARY_DEVICE:
                return (instance instanceof AndroidContactManagerImpl)
                        && ((AndroidContactManagerImpl)instance).nabEnabled;
            case ANDROID_WITH_NAB_SECONDARY_DEVICE:
                return instance instanceof NabSecondaryContactManager;
            case NAB:
                return instance instanceof ContactManagerImpl;

            // The default logs an assertion and reports a match, so invalidateInstance leaves the
            // store unchanged.
            default:
                UiLog.logAssertException(new IllegalArgumentException("Unexpected instance type: "
                + instanceType));
                return true;
        }
    }

    /**
     * Each call casts the settings manager to SettingsManagerImpl, which throws ClassCastException if
     * it is another type.
     */
    @Keep
    public static void bindSettings() {
        ((SettingsManagerImpl)SettingsManager.getInstance())
                .bindSetting("setting_sort_contacts");

        ((SettingsManagerImpl)SettingsManager.getInstance())
                .bindSetting("setting_view_contacts_as");

        ((SettingsManagerImpl)SettingsManager.getInstance())
                .bindSetting("setting_contacts_source");

        ((SettingsManagerImpl)SettingsManager.getInstance()).bindSetting(
                "setting_sync_contacts");

        ((SettingsManagerImpl)SettingsManager.getInstance())
                .bindSetting("setting_nab_out_of_reach");
    }
}
