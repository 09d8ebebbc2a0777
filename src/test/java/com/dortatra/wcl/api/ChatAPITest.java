/*
 * Sends one text chat message through the COMLib chat API and checks three things: it reaches a
 * peer-filtered subscriber, the send callback reports it sent, and the chat history returns it.
 * The send and the history load are both queued, and the single idle of the COMLib looper runs
 * them in turn before any assertion.
 */
package com.dortatra.wcl.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatAPITest {

    @Test
    public void sentMessageReachesSubscriberAndComesBackFromHistory() {
        COMLibApp.init(RuntimeEnvironment.getApplication(), null, null, null);
        COMLibApp.comLibCoreInstance(null);
        COMLibApp.setup();
        ChatAPI chat = COMLibApp.comLibInstance().apis().chat();
        URI peer = new URI.Builder("tel:+15550100", null).build();
        List<ChatMessage> added = new ArrayList<>();
        List<ChatMessage> sent = new ArrayList<>();
        // Subscribed before sending, so the added event for this peer is caught.
        chat.subscribeFilteredEventMessageAdded(added::add, peer);

        // The body goes in as UTF-8 bytes with a text/plain type; the subscriber and history are
        // expected to hand it back as the string "hello".
        chat.sendMessage(sent::add, peer, "hello".getBytes(StandardCharsets.UTF_8), new MediaType("text/plain"));
        List<HistoryEntry> history = new ArrayList<>();
        COMLibApp.comLibCoreInstance().apis().history().loadChat(history::addAll, peer, new HistoryFilter());
        shadowOf(COMLibApp.getLooper()).idle();

        assertEquals(1, added.size());
        assertEquals("hello", added.get(0).getContent());
        // sent.get(0) throws if the send callback did not run during the idle.
        assertEquals(ChatMessage.State.STATE_SENT, sent.get(0).getState());
        assertEquals(1, history.size());
        assertEquals(peer, history.get(0).getURI());
        assertEquals("hello", ((ChatMessage) ((HistoryEntryData<?>) history.get(0)).getData()).getContent());
    }
}
