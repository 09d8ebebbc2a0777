/*
 * Worker-thread task that prepares the timestamp presenter and then passes it the current time in
 * milliseconds.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import java.util.Objects;

public final class TimestampUpdateTask extends ServiceTaskBase {

  public final TimestampPresenter presenter;

  public TimestampUpdateTask(TimestampPresenter presenter, ChatHost host) {
    super(host);
    this.presenter = presenter;
  }

  @WorkerThread
  @Override
  public final void execute() {
    TimestampPresenter presenterVar = presenter;
    presenterVar.prepare();
    // Throws unless the clock is a non-null SystemTimeProvider, yet the time itself is read from
    // System.
    Objects.requireNonNull((SystemTimeProvider) presenterVar.getClock());
    long currentTime = System.currentTimeMillis();
    presenterVar.updateTimestamp(currentTime);
  }
}
