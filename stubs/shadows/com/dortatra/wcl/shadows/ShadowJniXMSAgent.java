// Stand-in for the messaging engine library "wcl" that is not here: shadow of JniXMSAgent's native methods (the device's SMS handed to the engine, and the user's SMS handed to the device).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sync.JniXMSAgent;
import com.dortatra.wcl.sync.NativeSMS;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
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
        engine.addMessage(peer, null, peer, nativeSms.getContent(), new MediaType("text/plain"), true, TECH_SMS, 0);
        engine.unreadChanged(peer);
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
        }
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
        if (queued != null) {
            engine.post(() -> queued.accept(m));
        }
        if (!PlatformService.getInstance().smsModule().sendSms(m.networkId, number, text.getBytes(StandardCharsets.UTF_8), -1)) {
            engine.setState(m, ChatMessage.State.STATE_FAILED);
        }
    }
}
