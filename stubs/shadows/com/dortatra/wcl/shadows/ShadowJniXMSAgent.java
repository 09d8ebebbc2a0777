// Stand-in for the messaging engine library "wcl" that is not here: shadow of JniXMSAgent's native methods (the device's SMS and MMS handed to the engine, and the user's SMS handed to the device).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sync.JniXMSAgent;
import com.dortatra.wcl.sync.NativeMMS;
import com.dortatra.wcl.sync.NativeSMS;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * An SMS the device receives is an incoming message (tech 2) of the conversation with its sender's
 * number. A message the user sends to an sms: address is stored in the conversation with that
 * number and handed to the platform's SMS module, which sends it through the device and reports
 * its states back (NativeSMS.STATE_*).
 */
@Implements(JniXMSAgent.class)
public class ShadowJniXMSAgent {
    static final int TECH_SMS = 2;

    @Implementation
    protected static void processIncomingSms(NativeSMS nativeSms) {
        Engine engine = Engine.get();
        URI peer = new URI.Builder(nativeSms.getPeer(), null).build();
        Engine.Msg m = engine.addMessage(peer, null, peer, nativeSms.getContent(), new MediaType("text/plain"), true, TECH_SMS, 0);
        engine.unreadChanged(peer);
        ShadowSMSSyncConsumer.store(engine, m, nativeSms.getPeer());
    }

    @Implementation
    protected static void processSmsStatusChange(String networkId, String peer, int state, long networkTimestamp) {
        Engine engine = Engine.get();
        for (Engine.Entry e : engine.entries(e -> e instanceof Engine.Msg && networkId.equals(((Engine.Msg) e).networkId))) {
            switch (state) {
                case NativeSMS.STATE_TRANSFERRED:
                    engine.setState((Engine.Msg) e, ChatMessage.State.STATE_SENT);
                    break;
                case NativeSMS.STATE_DELIVERED:
                    engine.setState((Engine.Msg) e, ChatMessage.State.STATE_DELIVERED);
                    break;
                case NativeSMS.STATE_FAILED:
                    engine.setState((Engine.Msg) e, ChatMessage.State.STATE_FAILED);
                    break;
                default:
                    // queued and outbox: the message stays pending
                    break;
            }
            ShadowSMSSyncConsumer.update(engine, (Engine.Msg) e, state);
        }
    }

    /**
     * The device's MMS handed to the engine: an MMS file transfer (tech XMS, the .mms file the
     * module wrote) in the conversation with its sender (or its one recipient). A later call with
     * the same network id (the downloaded message after its notification) moves it on.
     */
    @Implementation
    protected static void processMms(JniXMSAgent.ProcessMMSDoneCallback callback, NativeMMS nativeMms) {
        Engine engine = Engine.get();
        Engine.Entry e = mms(engine, nativeMms.getNetworkId());
        boolean added = e == null;
        if (added) {
            String peer = nativeMms.isIncoming() || nativeMms.getRecipients() == null || nativeMms.getRecipients().isEmpty()
                    ? nativeMms.getFrom() : nativeMms.getRecipients().get(0);
            e = new Engine.Entry();
            // an MMS address may carry its type (+15551234/TYPE=PLMN)
            e.uri = new URI.Builder(peer.replaceFirst("/TYPE=.*$", ""), null).build();
            e.incoming = nativeMms.isIncoming();
            e.displayed = !e.incoming || nativeMms.isRead();
            e.data = engine.wrap(FileTransferInfo.class);
            engine.add(e, Engine.TYPE_FILE_TRANSFER);
        }
        GroupChatInfo group = e.incoming && e.group == null ? groupMms(engine, nativeMms) : null;
        if (group != null) {
            // a group MMS (more than one recipient; known once it is downloaded) is in its group MMS thread
            e.uri = group.getUri();
            e.gc = true;
            e.group = group;
        }
        FileTransferInfo info = (FileTransferInfo) e.data;
        Map<String, Object> p = Engine.props(info);
        File file = new File(nativeMms.getFilePath());
        p.put("Id", e.id.getEntryId());
        p.put("Peer", e.uri);
        p.put("From", !e.incoming ? engine.ownUri() : e.gc ? address(nativeMms.getFrom()) : e.uri);
        p.put("Incoming", e.incoming);
        p.put("FilePath", new FileStorePath(file.getPath()));
        p.put("FileName", file.getName());
        p.put("FileSize", file.length());
        p.put("TransferredSize", file.length());
        p.put("FileType", nativeMms.getFileType());
        p.put("Tech", FileTransferInfo.Tech.FT_TECH_XMS);
        p.put("Timestamp", e.time);
        p.put("HistoryTimestamp", e.time);
        p.put("Displayed", e.displayed);
        p.put("NetworkId", nativeMms.getNetworkId());
        p.put("MmsSlotId", nativeMms.getSlotId());
        // its id in the device's MMS store (the engine's MMS sync knows it by that)
        p.put("MmsNativeId", nativeMms.getNativeId());
        FileTransferInfo.State state = MMS_STATES[Math.max(0, Math.min(nativeMms.getState(), MMS_STATES.length - 1))];
        if (added) {
            p.put("State", state);
            engine.<ConversationAPI.EventFileTransferAddedCallback>fire("conversation.fileTransferAdded", e.uri,
                    cb -> cb.onEventFileTransferAdded(info));
            engine.entriesChanged(Collections.singletonList(e), Collections.emptyList(), Collections.emptyList());
            if (e.incoming) {
                engine.unreadChanged(e.uri);
            }
        } else {
            engine.setFileState(e, state);
        }
        if (callback != null) {
            engine.post(() -> callback.onProcessMMSDone(true));
        }
    }

    /** An MMS of the engine (by its network id) moved to a NativeMMS state. */
    @Implementation
    protected static void processMmsStatusChange(JniXMSAgent.ProcessMMSStatusChangeDoneCallback callback, String id,
                                                 String peer, String xMmsStatusText, int state, int xMmsStatus) {
        Engine engine = Engine.get();
        Engine.Entry e = mms(engine, id);
        if (e != null) {
            engine.setFileState(e, MMS_STATES[Math.max(0, Math.min(state, MMS_STATES.length - 1))]);
        }
        if (callback != null) {
            boolean processed = e != null;
            engine.post(() -> callback.onProcessMMSStatusChangeDone(processed));
        }
    }

    /** Any number or e-mail address may stand in an MMS header. */
    @Implementation
    protected static boolean isValidMmsAddress(String address, int slotId) {
        return address != null && !address.trim().isEmpty();
    }

    /** The engine always has the background time an MMS transfer asks for. */
    @Implementation
    protected static void acquireBckgTime(JniXMSAgent.BckgTimeActionCallback callback) {
        Engine.get().post(() -> callback.onBckgTime(true));
    }

    @Implementation
    protected static void releaseBckgTime(JniXMSAgent.BckgTimeActionCallback callback) {
        Engine.get().post(() -> callback.onBckgTime(true));
    }

    /** NativeMMS states 0-7 (none, transferring, transferred, expired, failed, delivered, displayed, pending accept) */
    private static final FileTransferInfo.State[] MMS_STATES = {
            FileTransferInfo.State.FT_STATE_IDLE, FileTransferInfo.State.FT_STATE_TRANSFERRING,
            FileTransferInfo.State.FT_STATE_TRANSFERRED, FileTransferInfo.State.FT_STATE_EXPIRED,
            FileTransferInfo.State.FT_STATE_FAILED, FileTransferInfo.State.FT_STATE_TRANSFERRED,
            FileTransferInfo.State.FT_STATE_TRANSFERRED, FileTransferInfo.State.FT_STATE_PENDING_ACCEPT};

    /**
     * The user accepts an MMS that waits for it (pending accept), or retries one whose download failed:
     * the engine has the platform's MMS module fetch it, and it is transferring meanwhile. False for
     * any other transfer.
     */
    static boolean retrieve(Engine engine, Engine.Entry e) {
        Map<String, Object> p = Engine.props((FileTransferInfo) e.data);
        if (p.get("Tech") != FileTransferInfo.Tech.FT_TECH_XMS || p.get("State") != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT
                && (!e.incoming || p.get("State") != FileTransferInfo.State.FT_STATE_FAILED)) {
            return false;
        }
        engine.setFileState(e, FileTransferInfo.State.FT_STATE_TRANSFERRING);
        String networkId = (String) p.get("NetworkId");
        int slotId = (Integer) p.get("MmsSlotId");
        engine.post(() -> {
            if (PlatformService.getInstance().mmsModule().retrieveMms(networkId, slotId) != 0) {
                engine.setFileState(e, FileTransferInfo.State.FT_STATE_FAILED);
            }
        });
        return true;
    }

    /**
     * The group MMS thread of an MMS to more than one recipient: its sender and the recipients but this
     * phone's number (the engine's own one, made once per set of members). Null for an MMS to one.
     */
    private static GroupChatInfo groupMms(Engine engine, NativeMMS nativeMms) {
        if (nativeMms.getRecipients() == null || nativeMms.getRecipients().size() < 2) {
            return null;
        }
        Set<URI> members = new LinkedHashSet<>();
        members.add(address(nativeMms.getFrom()));
        for (String recipient : nativeMms.getRecipients()) {
            members.add(address(recipient));
        }
        members.remove(engine.ownUri());
        for (GroupChatInfo group : new ArrayList<>(engine.groups.values())) {
            if (group.getType() == GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS
                    && members.equals(GroupChatUtils.getParticipants(group))) {
                return group;
            }
        }
        return ShadowGroupChatAPI.make(GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS, null, members, null, null);
    }

    /** An MMS address without its type (+15551234/TYPE=PLMN) */
    private static URI address(String address) {
        return new URI.Builder(address.replaceFirst("/TYPE=.*$", ""), null).build();
    }

    private static Engine.Entry mms(Engine engine, String networkId) {
        for (Engine.Entry e : engine.entries(e -> e.data instanceof FileTransferInfo
                && networkId != null && networkId.equals(Engine.props((FileTransferInfo) e.data).get("NetworkId")))) {
            return e;
        }
        return null;
    }

    /** Whether a message to this address goes out as an SMS. */
    static boolean isSms(URI uri) {
        return uri != null && URI.Schema.fromString(uri.getScheme()) == URI.Schema.SCHEMA_SMS;
    }

    /**
     * Sends the user's text as an SMS: stored in the conversation with the number, handed to
     * queued, then to the platform's SMS module (which waits for the SDK's looper to send it).
     */
    static void send(URI uri, String text, MediaType type, int flags, Consumer<Engine.Msg> queued) {
        Engine engine = Engine.get();
        String number = uri.getUsername();
        Engine.Msg m = engine.addMessage(new URI.Builder(number, null).build(), null, null, text, type, false, TECH_SMS, flags);
        ShadowSMSSyncConsumer.store(engine, m, number);
        if (queued != null) {
            engine.post(() -> queued.accept(m));
        }
        if (!PlatformService.getInstance().smsModule().sendSms(m.networkId, number, text.getBytes(StandardCharsets.UTF_8), -1)) {
            engine.setState(m, ChatMessage.State.STATE_FAILED);
        }
    }
}
