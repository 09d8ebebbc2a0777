// Stand-in for the messaging engine library "wcl" that is not here: shadow of MMSSyncProducer's native methods (the device's MMS store synced into the engine's history).
package com.dortatra.wcl.shadows;

import android.database.Cursor;
import android.util.Pair;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sync.MMSSyncProducer;
import com.dortatra.wcl.sync.NativeMMS;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's MMS sync: at the engine's start it makes its producer (as the native engine does,
 * through the private constructor), walks the device's MMS store through its sync when the provider
 * is ready for it, and watches it (the producer's observer, which asks for a sync again) from then
 * on. An MMS the engine does not hold yet (by its id in the store) is added as the engine adds the
 * device's MMS (its encoded PDU in an .mms file, an MMS file transfer in the chat with its sender).
 */
@Implements(MMSSyncProducer.class)
public class ShadowMMSSyncProducer {
    /** Ids of the store that one sync call hands back at most */
    private static final int BATCH = 64;

    @RealObject
    private MMSSyncProducer producer;
    /** The store's MMS that process() let through, by id: network id, time, state and read */
    private final Map<Long, Object[]> pending = new HashMap<>();

    static MMSSyncProducer start(Engine engine) {
        MMSSyncProducer producer = ReflectionHelpers.callConstructor(MMSSyncProducer.class,
                ClassParameter.from(long.class, engine.nextHandle()));
        if (!(Boolean) ReflectionHelpers.callInstanceMethod(producer, "isMmsProviderNativeSyncReady")) {
            return producer;
        }
        sync(producer);
        ReflectionHelpers.callInstanceMethod(producer, "start");
        return producer;
    }

    private static void sync(MMSSyncProducer producer) {
        Cursor cursor = null;
        do {
            cursor = ReflectionHelpers.callInstanceMethod(producer, "sync",
                    ClassParameter.from(long.class, 0L), ClassParameter.from(ByteBuffer.class, ByteBuffer.allocate(8 * BATCH)),
                    ClassParameter.from(Cursor.class, cursor));
        } while (cursor != null);
    }

    /** Whether the engine takes this MMS of the store: one it does not hold yet. */
    @Implementation
    protected boolean process(long nativeId, long dbId, String mId, long created, int state, boolean isRead,
                              List<Pair<String, Integer>> report, long networkDate) {
        Engine engine = Engine.get();
        if (!engine.entries(e -> e.data instanceof FileTransferInfo
                && Long.valueOf(dbId).equals(Engine.props((FileTransferInfo) e.data).get("MmsNativeId"))).isEmpty()) {
            return false;
        }
        pending.put(dbId, new Object[]{mId, networkDate, state, isRead});
        return true;
    }

    @Implementation
    protected void add(long nativeId, long dbId, boolean isIncoming, int slotId, long pduSize, String[] peers, byte[] content) {
        Object[] p = pending.remove(dbId);
        String path = Utils.generateMmsName(132);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content);
        } catch (IOException e) {
            return;
        }
        NativeMMS mms = new NativeMMS();
        mms.setNativeId(dbId);
        mms.setNetworkId(((String) p[0]).isEmpty() ? null : (String) p[0]);
        mms.setTimestamp((Long) p[1]);
        mms.setState((Integer) p[2]);
        mms.setRead((Boolean) p[3]);
        mms.setIncoming(isIncoming);
        mms.setFrom(peers[0]);
        mms.setRecipients(new ArrayList<>(Arrays.asList(peers).subList(1, peers.length)));
        mms.setFilePath(path);
        mms.setFileType(new MediaType("application/vnd.wap.mms-message"));
        if (slotId > -1) {
            mms.setSlotId(slotId);
        }
        ShadowJniXMSAgent.processMms(null, mms);
    }

    /** The device's MMS store changed: synced again. */
    @Implementation
    protected void syncStart() {
        sync(producer);
    }

    @Implementation
    protected void deviceInfoReload() {
    }
}
