/*
 * Worker-thread task that starts an update on its owner, sets both run-state flags false, and
 * records SystemClock.elapsedRealtime() as the last update time.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

public final class ElapsedTimeUpdater extends ServiceTaskBase {

  public final ElapsedTimeOwner owner;

  public ElapsedTimeUpdater(ElapsedTimeOwner owner,
      ChatHost service) {
    super(service);
    this.owner = owner;
  }

  @Override
  @WorkerThread
  public final void doWork() {
    owner.beginUpdate();
    owner.updateRunState(false, false);
    owner.getElapsedTimeStore()
        .setLastUpdateTime(SystemClock.elapsedRealtime());
  }
}
