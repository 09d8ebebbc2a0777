/*
 * Creates an RCS group chat with two participants and the subject "Team", then loads the chat
 * list. It checks that the list holds exactly that group, with its URI, subject and participants.
 * Creation and list loading are queued calls, and one idle of the COMLib looper runs both before
 * the checks.
 */
package com.dortatra.wcl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryContextData;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GroupChatAPITest {

    @Test
    public void createdGroupChatIsListedWithItsParticipants() {
        COMLibApp.init(RuntimeEnvironment.getApplication(), null, null, null);
        COMLibApp.comLibCoreInstance(null);
        COMLibApp.setup();
        // Set equality ignores order, so the listed participants may come back in any order and
        // still match.
        Set<URI> participants = new LinkedHashSet<>();
        participants.add(new URI.Builder("tel:+15550101", null).build());
        participants.add(new URI.Builder("tel:+15550102", null).build());
        List<GroupChatInfo> created = new ArrayList<>();

        COMLibApp.comLibInstance().apis().groupChat().createGroupChat(created::add,
                GroupChatInfo.GroupChatType.GC_TYPE_RCS, participants, null, "Team");
        List<HistoryChatListEntry> chatList = new ArrayList<>();
        COMLibApp.comLibCoreInstance().apis().history().loadChatList(chatList::addAll, new HistoryFilter());
        shadowOf(COMLibApp.getLooper()).idle();

        assertEquals(1, chatList.size());
        assertTrue(chatList.get(0).isGC());
        // The listed entry must carry the URI that the create callback reported for the new group.
        assertEquals(created.get(0).getUri(), chatList.get(0).getURI());
        // The group's details sit in the entry's context, reached by the cast to
        // HistoryChatListEntryContextData.
        GroupChatInfo listed = (GroupChatInfo) ((HistoryChatListEntryContextData<?, ?>) chatList.get(0)).getContext();
        assertEquals("Team", listed.getSubject());
        assertEquals(participants, GroupChatUtils.getParticipants(listed));
    }
}
