/*
 * Hands a presence update result to OwnPresenceHelper off the callback thread. It logs the result,
 * builds a priority-1 WmcTask named "OwnPresenceHelper.handleUpdateResult" whose TaskRunnable3
 * carries the helper, result and data, and passes that task to ThreadManager.
 */
package unnamed;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.PresenceDefinitions;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.presence.OwnPresenceHelper;

public final class OwnPresenceUpdateListener2 implements PresenceDataListener {

  public final OwnPresenceHelper presenceManager;

  public OwnPresenceUpdateListener2(final OwnPresenceHelper presenceManager) {
    this.presenceManager = presenceManager;
  }


  @Override
  public final void onPresenceDataResult(final PresenceData data, final PresenceDefinitions.PresenceDataResult result, final boolean b) {
    final OwnPresenceHelper helper = this.presenceManager;
    // A missing helper fails here with NullPointerException, before any task is queued.
    Objects.requireNonNull(helper);
    UiLog.debug("OwnPresenceHelper", "handleUpdateResult", "Result=" + result);
    final WmcTask.Builder builder = new WmcTask.Builder("OwnPresenceHelper".concat(".handleUpdateResult"));
    builder.priority = 1;
    final WmcTask.Builder builder2 = builder;
    builder2.setRunnable(new TaskRunnable3(helper, result, data));
    ThreadManager.execute(builder2.build());
  }

}
