/*
 * Validates a conditional user property and, when collection is enabled, stores it as a
 * ContactRecord in the service's conditional store. The run method first requires the service to
 * be ready and on its worker thread, then checks the name, origin and value. It then builds the
 * user attribute and creates the triggered, timed-out and expired events before saving the record.
 */
package unnamed;

import com.google.android.gms.measurement.AppMeasurement;

import java.util.Objects;

/**
 * Runnable that registers a conditional user property.
 *
 */
public final class ConditionalPropertyTask implements Runnable {
    public final SyncManager2 service;
    public final AppMeasurement.ConditionalUserProperty property;

    public ConditionalPropertyTask(SyncManager2 service, AppMeasurement.ConditionalUserProperty property) {
        this.service = service;
        this.property = property;
    }

    @Override
    public final void run() {
        SyncManager2 service = this.service;
        AppMeasurement.ConditionalUserProperty property = this.property;
        // Readiness and the worker-thread check happen before any field of the property is
        // validated or stored.
        service.ensureReady();
        service.assertOnWorker();

        Objects.requireNonNull(property, "null reference");
        Preconditions2.checkNotEmpty(property.mName);
        Preconditions2.checkNotEmpty(property.mOrigin);
        Objects.requireNonNull(property.mValue, "null reference");

        // With collection disabled, the property is dropped after a warning and nothing is stored.
        if (!((ClientWrapper) service.clientWrapper).isCollectionEnabled()) {
            service.getLogger().warningSink.warn("Conditional property not sent since collection is disabled");
            return;
        }

        UserAttribute attribute = new UserAttribute(property.mName, property.mTriggeredTimestamp, property.mValue, property.mOrigin);

        EventParams triggeredEvent;
        EventParams timeoutEvent;
        EventParams expiredEvent;

        // If any of the three event builds throws IllegalArgumentException, run returns silently
        // and stores nothing, even when earlier events in the block were already built.
        try {
            triggeredEvent = service.getEventService().createEvent(property.mAppId, property.mTriggeredEventName, property.mTriggeredEventParams, property.mOrigin, 0L);
            timeoutEvent = service.getEventService().createEvent(property.mAppId, property.mTimedOutEventName, property.mTimedOutEventParams, property.mOrigin, 0L);
            expiredEvent = service.getEventService().createEvent(property.mAppId, property.mExpiredEventName, property.mExpiredEventParams, property.mOrigin, 0L);
        } catch (IllegalArgumentException e) {
            return;
        }

        // The argument order must follow ContactRecord's constructor: the timed-out event comes
        // before the trigger timeout, and the triggered event comes before the time to live.
        ContactRecord contactRecord = new ContactRecord(property.mAppId, property.mOrigin, attribute, property.mCreationTimestamp, false, property.mTriggerEventName, timeoutEvent, property.mTriggerTimeout, triggeredEvent, property.mTimeToLive, expiredEvent);
        service.getConditionalStore().addConditionalProperty(contactRecord);
    }
}
