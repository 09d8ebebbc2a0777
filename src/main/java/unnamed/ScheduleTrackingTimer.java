/*
 * A Timer that records in a public flag whether any schedule or scheduleAtFixedRate overload has
 * been called since construction or the last cancel. Each overload sets the flag only after the
 * parent call returns, so a call that throws leaves the flag as it was.
 */
package unnamed;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduleTrackingTimer extends Timer {
    /**
     * Finishing a one-shot task does not clear this flag, so it reports that something was
     * scheduled, not that something is still pending.
     */
    public boolean scheduled = false;

    public ScheduleTrackingTimer() {
        super();
    }

    @Override
    public void cancel() {
        super.cancel();
        scheduled = false;
    }

    @Override
    public void schedule(final TimerTask task, final Date when) {
        super.schedule(task, when);
        scheduled = true;
    }

    @Override
    public void schedule(final TimerTask task, final Date firstTime, final long period) {
        super.schedule(task, firstTime, period);
        scheduled = true;
    }

    @Override
    public void schedule(final TimerTask task, final long delay) {
        super.schedule(task, delay);
        scheduled = true;
    }

    @Override
    public void schedule(final TimerTask task, final long delay, final long period) {
        super.schedule(task, delay, period);
        scheduled = true;
    }

    @Override
    public void scheduleAtFixedRate(final TimerTask task, final Date firstTime, final long period) {
        super.scheduleAtFixedRate(task, firstTime, period);
        scheduled = true;
    }

    @Override
    public void scheduleAtFixedRate(final TimerTask task, final long delay, final long period) {
        super.scheduleAtFixedRate(task, delay, period);
        scheduled = true;
    }

}
