/*
 * Runs one of two chat-mute jobs on a ChatMuteManagerImpl, picked by kind: 0 unmutes the chat for
 * uri, and any other value tells each listener in the manager's list that uri's mute state is now
 * the muted flag. The constructor only stores its four arguments; run copies them into locals and
 * switches on kind. Unmuting either switches the group-chat mute mode off or removes one stored
 * ChatMute from both the activeMutes list and the database, then notifies with false.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.chats.mute.objects.ChatMute;
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue;
import sg.caltevia.tpg4gvoice.db.WmcDatabase;

public final class ChatMuteRunnable implements Runnable {
    public final int kind;
    public final ChatMuteManagerImpl manager;
    public final URI uri;
    public final boolean muted;

    @Override
    public final void run() {
        int action = this.kind;
        ChatMuteManagerImpl target = this.manager;
        URI peer = this.uri;
        boolean isMuted = this.muted;
        switch(action) {
            case 0:
                Objects.requireNonNull(target);
                UiLog.debug("ChatMuteManager", "unmute.runnable", "username=" + peer);
                // The group-wide path is taken only when muted is true, uri is a group chat URI
                // and the manager has a group chat mute; if any one of the three fails, the code
                // falls through to removing a single stored entry.
                if (!isMuted || !GroupChatUtils.isGroupChatURI(peer) || !target.hasGroupChatMute()) {
                    // Holding the list's lock keeps the index-based scan and remove consistent
                    // with other code that locks the same list.
                    synchronized (target.activeMutes) {
                        int counter = 0;
                        while (counter < target.activeMutes.size()) {
                            ChatMute entry = target.activeMutes.get(counter);
                            // Entries are matched on peer.toString(1); TextUtils.equals also
                            // counts two nulls as equal.
                            if (TextUtils.equals(entry.identifier, peer.toString(1))) {
                                UiLog.debug("ChatMuteManager", "unmute.runnable", "Entry deleted. username=" + peer);
                                WorkerThreadDao dao = WmcDatabase.getInstance().getChatMuteDao();
                                // The entry is removed by index and the method returns right
                                // after, so the index shift from removal never reaches the loop
                                // and only the first match is removed.
                                ChatMute removed = target.activeMutes.remove(counter);
                                ((ChatMuteDao) dao).deleteMute(removed);
                                // Only mutes that are not forever get their alarm unscheduled.
                                if (!entry.isForever) {
                                    target.unscheduleChatMuteStateAlarm(entry.identifier);
                                }

                                target.notifyChatStateChanged(peer, false);
                                UiLog.debug("ChatMuteManager", "unmute.runnable", "unmuted chat with success: " + peer);
                                return;
                            }
                            ++counter;
                        }
                    }

                    // Reached when no entry matches, so nothing is deleted or notified.
                    UiLog.warn("ChatMuteManager", "unmute.runnable", "error unmuting chat");
                    return;
                }

                // In this case the global group mute mode is switched off instead of deleting an
                // entry from activeMutes.
                target.applyGroupChatMuteMode(MuteValue.createOff());
                UiLog.debug("ChatMuteManager", "unmute.runnable", "unmuted global GC mute");
                return;
            default:
                Objects.requireNonNull(target);
                UiLog.debug("ChatMuteManager", "notifyChatStateChanged.runnable", "uri=" + peer + " isMuted=" + isMuted);

                // Listeners are called in list order, on whatever thread runs this Runnable.
                for (PeerCallback listener : target.listeners) {
                    listener.onPeerStateChanged(peer, isMuted);
                }
        }
    }

    public ChatMuteRunnable(ChatMuteManagerImpl chatMuteManager, URI uri, boolean z, int kind) {
        this.kind = kind;
        this.manager = chatMuteManager;
        this.uri = uri;
        this.muted = z;
    }
}
