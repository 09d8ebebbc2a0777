/*
 * Pushes a location event to the chat lists. For each active session it asks ChatListProcessor to
 * update the file transfer entry with the location, and if that yields a change, sends it as a
 * one-item entries-changed event.
 */
package unnamed;

import com.dortatra.wcl.Location;

import java.util.Collections;

public final class LocationEventRunnable implements Runnable {

  public final ChatListManagerImpl chatListManager2;
  public final Location location;
  public final int eventType;

  @Override
  public final void run() {
    // Event type 0 is the state-changed event; any other value takes the updated path, which
    // differs only in its log text.
    switch (eventType) {
      case 0: {
        ChatListManagerImpl manager = this.chatListManager2;
        Location currentLocation = this.location;
        for (ConversationHistoryManager session : manager.chatLists) {
          // Inactive sessions are skipped and get no event.
          if (!session.active) {
            continue;
          }
          UiLog.debug("ChatListManagerImpl", "onEventLocationStateChanged.runnable",
              "chatList=" + session.dataSource.name + " | processing onEventLocationStateChanged event...");
          OptionalPair change = ChatListProcessor.updateFileTransferEntry(session, 16384, currentLocation);
          // A null result means nothing changed for this session, so no event is sent.
          if (change != null) {
            manager.sendEntriesChangedEvent(session, Collections.singletonList(change));
          }
        }
        return;
      }

      default: {
        ChatListManagerImpl manager = this.chatListManager2;
        Location currentLocation = this.location;
        for (ConversationHistoryManager session : manager.chatLists) {
          if (!session.active) {
            continue;
          }
          UiLog.debug("ChatListManagerImpl", "onEventLocationUpdated.runnable",
              "chatList=" + session.dataSource.name + " | processing onEventLocationUpdated event...");
          OptionalPair change = ChatListProcessor.updateFileTransferEntry(session, 16384, currentLocation);
          if (change != null) {
            manager.sendEntriesChangedEvent(session, Collections.singletonList(change));
          }
        }
        return;
      }
    }
  }

  public LocationEventRunnable(ChatListManagerImpl chatListManager, Location location, int eventType) {
    this.eventType = eventType;
    this.chatListManager2 = chatListManager;
    this.location = location;
  }
}
