/*
 * Clears a conditional user property on the owner's worker thread. It sends a record whose
 * attribute carries only the property name, together with an event built from the property's
 * expired-event fields. The owner must be initialized and the property must have a non-empty name.
 * Nothing is sent when collection is disabled.
 */
package unnamed;

import com.google.android.gms.measurement.AppMeasurement;

import java.util.Objects;

public final class ConditionalPropertyClearTask implements Runnable {

    public final AppMeasurement.ConditionalUserProperty property;

    public final SyncManager2 owner;

    public ConditionalPropertyClearTask(SyncManager2 syncManager2, AppMeasurement.ConditionalUserProperty conditionalUserProperty) {
        this.owner = syncManager2;
        this.property = conditionalUserProperty;
    }

    @Override
    public final void run() {
        final SyncManager2 syncManager2 = this.owner;
        final AppMeasurement.ConditionalUserProperty conditionalUserProperty = this.property;
        syncManager2.checkOnWorkerThread();
        syncManager2.checkInitialized();
        Objects.requireNonNull(conditionalUserProperty, "null reference");
        Preconditions2.checkNotEmpty(conditionalUserProperty.mName);
        if (!((MeasurementService) syncManager2.service).isCollectionEnabled()) {
            syncManager2.getLogger().debug.log("Conditional property not cleared since collection is disabled");
            return;
        }
        // The attribute holds the name, with 0 and null for its other fields.
        final UserAttribute userAttributeParcel = new UserAttribute(conditionalUserProperty.mName, 0L, null, null);
        final EventRecord expiredEvent;
        // If createEvent rejects the arguments with IllegalArgumentException, the task ends
        // without logging and nothing is sent.
        try {
            expiredEvent = syncManager2.getUtils().createEvent(conditionalUserProperty.mAppId, conditionalUserProperty.mExpiredEventName, conditionalUserProperty.mExpiredEventParams, conditionalUserProperty.mOrigin, conditionalUserProperty.mCreationTimestamp);
        } catch (IllegalArgumentException e) {
            return;
        }
        // The record fields come from the property in this order: app id, origin, the attribute
        // above, creation timestamp, active flag, trigger event name, trigger timeout and time to
        // live, with the expired event last.
        syncManager2.getServiceClient().sendConditionalProperty(new ContactRecord(conditionalUserProperty.mAppId, conditionalUserProperty.mOrigin, userAttributeParcel, conditionalUserProperty.mCreationTimestamp, conditionalUserProperty.mActive, conditionalUserProperty.mTriggerEventName, null, conditionalUserProperty.mTriggerTimeout, null, conditionalUserProperty.mTimeToLive, expiredEvent));
    }
}
