// Stand-in for the messaging engine library "wcl" that is not here: shadow of SMSSyncConsumer's native methods (the engine's SMS written to the device's SMS store).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.sync.NativeSMS;
import com.dortatra.wcl.sync.SMSSyncConsumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

/**
 * The engine's SMS consumer: made at the engine's start (as the native engine does, through the
 * private constructor); an SMS the engine receives or sends is handed to it, which writes it to the
 * device's SMS store when the app is the default SMS app and may write there, and so are its later
 * states. The engine keeps the store's id of the message, so its SMS sync producer knows it when the
 * store tells of the change.
 */
@Implements(SMSSyncConsumer.class)
public class ShadowSMSSyncConsumer {

    static void start(Engine engine) {
        engine.smsConsumer = ReflectionHelpers.callConstructor(SMSSyncConsumer.class,
                ReflectionHelpers.ClassParameter.from(long.class, engine.nextHandle()));
    }

    /** An SMS of the engine written to the device's SMS store. */
    static void store(Engine engine, Engine.Msg m, String number) {
        SMSSyncConsumer consumer = engine.smsConsumer;
        if (consumer == null || !(Boolean) ReflectionHelpers.callInstanceMethod(consumer, "isSmsProviderNativeSyncReady")
                || !(Boolean) ReflectionHelpers.callStaticMethod(SMSSyncConsumer.class, "isDefaultSmsApp")
                || !(Boolean) ReflectionHelpers.callStaticMethod(SMSSyncConsumer.class, "hasWritePermission")) {
            return;
        }
        NativeSMS sms = new NativeSMS();
        sms.setNativeId(m.id.getEntryId());
        sms.setPeer(number);
        sms.setContent(m.content);
        sms.setIncoming(m.incoming);
        sms.setRead(m.displayed);
        sms.setTimestamp(m.time.getTime());
        Long id = consumer.processNewSMSs(Collections.singletonList(sms)).get(sms.getNativeId());
        if (id != null) {
            engine.smsStore.put(id, m);
        }
    }

    /** The new state (NativeSMS.STATE_*) of an SMS of the engine that is in the device's SMS store, written there. */
    static void update(Engine engine, Engine.Msg m, int state) {
        for (Map.Entry<Long, Engine.Msg> stored : engine.smsStore.entrySet()) {
            if (stored.getValue() == m && engine.smsConsumer != null) {
                NativeSMS sms = new NativeSMS();
                sms.setNativeId(stored.getKey());
                sms.setState(state);
                sms.setStateTimestamp(System.currentTimeMillis());
                engine.smsConsumer.processUpdatedSMSs(Collections.singletonList(sms));
            }
        }
    }

    @Implementation
    protected void deviceInfoReload() {
    }
}
