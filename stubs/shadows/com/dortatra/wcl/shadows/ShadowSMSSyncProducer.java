// Stand-in for the messaging engine library "wcl" that is not here: shadow of SMSSyncProducer's native methods (the device's SMS store synced into the engine's history).
package com.dortatra.wcl.shadows;

import android.database.Cursor;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sync.NativeSMS;
import com.dortatra.wcl.sync.SMSSyncProducer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

/**
 * The engine's SMS sync: at the engine's start it makes its producer (as the native engine does,
 * through the private constructor), reads the device's SMS store through syncAll/processCursor when
 * the provider is ready for it, and watches it (the producer's observer) from then on. A message
 * the engine does not hold yet (by its provider id) becomes a message of the conversation with the
 * number (tech 2); a known one is left as it is.
 */
@Implements(SMSSyncProducer.class)
public class ShadowSMSSyncProducer {
    private static final int CHECK_ACTION_NOTHING = 1;
    private static final int CHECK_ACTION_NEW = 2;
    private static final int BATCH = 500;

    @RealObject
    private SMSSyncProducer producer;

    /** Makes the engine's producer, syncs the device's SMS and starts watching them (on the engine's thread). */
    static SMSSyncProducer start(Engine engine) {
        SMSSyncProducer producer = ReflectionHelpers.callConstructor(SMSSyncProducer.class,
                ReflectionHelpers.ClassParameter.from(long.class, engine.nextHandle()));
        if (!(Boolean) ReflectionHelpers.callInstanceMethod(producer, "isSmsProviderNativeSyncReady")) {
            return producer;
        }
        sync(producer, producer.syncAll());
        ReflectionHelpers.callInstanceMethod(producer, "start");
        return producer;
    }

    private static void sync(SMSSyncProducer producer, Cursor cursor) {
        while (cursor != null) {
            cursor = producer.processCursor(cursor, BATCH);
        }
    }

    @Implementation
    protected int onSyncCheck(long id, long date, boolean isRead, int state, long deliverDate, long receiveDate) {
        return Engine.get().smsStore.containsKey(id) ? CHECK_ACTION_NOTHING : CHECK_ACTION_NEW;
    }

    @Implementation
    protected void onSyncAdd(long id, String sender, String text, long date, boolean isIncoming, boolean isRead,
                             int state, int slotId, long deliverDate, long receiveDate) {
        Engine engine = Engine.get();
        URI peer = new URI.Builder(sender, null).build();
        Engine.Msg m = engine.addMessage(peer, null, isIncoming ? peer : null, text, new MediaType("text/plain"),
                isIncoming, ShadowJniXMSAgent.TECH_SMS, 0);
        synchronized (engine) {
            m.time = new Date(date);
            m.stateTime = m.time;
            m.displayed = !isIncoming || isRead;
        }
        engine.smsStore.put(id, m);
        if (!isIncoming) {
            engine.setState(m, state == NativeSMS.STATE_DELIVERED ? ChatMessage.State.STATE_DELIVERED
                    : state == NativeSMS.STATE_FAILED ? ChatMessage.State.STATE_FAILED
                    : state == NativeSMS.STATE_TRANSFERRED ? ChatMessage.State.STATE_SENT : ChatMessage.State.STATE_PENDING);
        } else if (isRead) {
            engine.unreadChanged(peer);
        }
    }

    /** A change in the device's SMS store: that message (all of them for -1) synced again. */
    @Implementation
    protected void onEntryChanged(long id) {
        sync(producer, id < 0 ? producer.syncAll() : producer.syncOne(id));
    }

    @Implementation
    protected void deviceInfoReload() {
    }
}
