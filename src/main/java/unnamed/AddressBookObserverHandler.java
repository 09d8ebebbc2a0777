package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Address book observer handler that batches various updates to the address book (i.e.
 * {@code onChange()} calls) into a single event.
 */
public class AddressBookObserverHandler extends Handler
{

  /**
   * Calls made while a check is pending merge into it. Delay = last check + interval - now: last
   * at 10,000 ms, interval 5,000, now 12,000 gives 3,000 ms. Zero or negative runs at once.
   */
  public synchronized void scheduleAddressBookCheck()
  {
    UiLog.debug("AddressBookObserverHandler", "scheduleEvent", "scheduleAddressBookCheck");
    if (hasMessages(1))
      return;
    // Calculate remaining check delay
    long delay = (lastUpdateTime + (long) intervalMillis) - System.currentTimeMillis();
    if (delay > 0)
    {
      sendEmptyMessageDelayed(1, delay);
      UiLog.debug("AddressBookObserverHandler", "scheduleEvent", "New address book checking scheduled in " + delay + " ms");
    }
    else
    {
      sendEmptyMessage(1);
    }
  }

  ;

  public final synchronized void performAddressBookCheck()
  {
    UiLog.debug("AddressBookObserverHandler", "update", "");
    // Stamped before notifying, so the next interval counts from the start of this check.
    lastUpdateTime = System.currentTimeMillis();
    listener.onAddressBookChanged();
  }

  /**
   * Triggered when an address book check is requested.
   *
   * @see android.os.Handler#handleMessage(android.os.Message)
   */
  @Override
  public void handleMessage(Message msg)
  {
    // Only message 1 triggers a check. Other codes are ignored.
    if (msg.what == 1)
      performAddressBookCheck();
  }

  /**
   * Interface to be implemented by those interested in address book change notifications.
   */
  public interface AddressBookListener
  {
    void onAddressBookChanged();
  }

  // listener to be notified about address book updates
  public AddressBookListener listener;

  // minimum interval between address book checks, in milliseconds
  public int intervalMillis = 0;
  public int startDelay = 0;
  public long pendingDelay = 0;
  // time of last address book update
  public long lastUpdateTime = 0;

  /**
   * Constructor
   *
   * @param looper looper to be used by this handler.
   * @param listener the listener to be notified when address' book check is performed.
   * @param intervalMillis minimum period of time (in milliseconds) between address book checks.
   * @param startDelay start delay (in milliseconds).
   */
  public AddressBookObserverHandler(Looper looper, AddressBookListener listener, int intervalMillis, int startDelay)
  {
    super(looper);

    this.listener = listener;
    this.intervalMillis = intervalMillis;
    this.startDelay = startDelay;
    this.lastUpdateTime = System.currentTimeMillis() + (long) startDelay - (long) intervalMillis;
  }
}
