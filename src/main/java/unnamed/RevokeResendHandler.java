package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.concurrent.CountDownLatch;

/**
 * Receives the revoke or history-delete result for one history entry. Each callback logs the
 * outcome and counts down the shared latch so a waiting thread can continue. It then schedules a
 * priority-5 task that runs RevokeResultNotifier with the success flag and a kind code, 0 after
 * revoke and 1 after delete.
 */
public final class RevokeResendHandler implements ConversationAPI.RevokeCallback, HistoryAPI.DeleteHistoryCallback {
  public final SingleChatRevokeHandler revokeHandler;
  public final HistoryEntry historyEntry;
  public final CountDownLatch countDownLatch;
  public final URI uri;
  public final ConversationInfo conversationInfo;

  public RevokeResendHandler(
      SingleChatRevokeHandler revokeHandler,
      HistoryEntry historyEntry,
      CountDownLatch countDownLatch,
      URI uri,
      ConversationInfo conversationInfo,
      int kind) {
    this.revokeHandler = revokeHandler;
    this.historyEntry = historyEntry;
    this.countDownLatch = countDownLatch;
    this.uri = uri;
    this.conversationInfo = conversationInfo;
  }

  @Override
  public void onRevoke(boolean isRevokeSuccess) {
    UiLog.debug("SingleChatRevokeHandler", "processRevokeAndResendEntries.revokeEntry",
        "entry=" + ToStringUtils.describeHistoryEntry(this.historyEntry) + " success=" + isRevokeSuccess);
    // The latch is released before the notify task is queued, so the waiter does not wait for the
    // notification.
    this.countDownLatch.countDown();
    WmcTask.Builder builder =
        new WmcTask.Builder("SingleChatRevokeHandler".concat(".processRevokeAndResendEntriesNotify"));
    builder.priority = 5;
    builder.setRunnable(new RevokeResultNotifier(this.revokeHandler, this.uri, this.historyEntry,
        isRevokeSuccess, this.conversationInfo, 0));
    ThreadManager.execute(builder.build());
  }

  @Override
  public void onDeleteHistory(boolean isDeleteSuccess) {
    UiLog.debug("SingleChatRevokeHandler", "processDeleteRevokeResendEntries.deleteEntry",
        "deleted entry=" + ToStringUtils.describeHistoryEntry(this.historyEntry) + " success=" + isDeleteSuccess);
    this.countDownLatch.countDown();
    WmcTask.Builder builder =
        new WmcTask.Builder("SingleChatRevokeHandler".concat(".processDeleteRevokeResendEntriesNotify"));
    builder.priority = 5;
    // Passing 1 marks this result as coming from a delete rather than a revoke.
    builder.setRunnable(new RevokeResultNotifier(this.revokeHandler, this.uri, this.historyEntry,
        isDeleteSuccess, this.conversationInfo, 1));
    ThreadManager.execute(builder.build());
  }
}
