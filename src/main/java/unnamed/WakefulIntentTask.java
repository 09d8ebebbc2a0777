/*
 * Runnable that carries a start id and an intent to a WakefulServiceHelper's client: run logs and
 * passes the intent to handleIntent only when the client, cast to JobController, accepts the start
 * id.
 */
package unnamed;

import android.content.Intent;

public final class WakefulIntentTask implements Runnable {
    public final WakefulServiceHelper helper;
    public final int startId;
    public final MeasurementLogger logger;
    public final Intent intent;

    public WakefulIntentTask(WakefulServiceHelper helper, int startId, MeasurementLogger logger, Intent intent) {
        this.helper = helper;
        this.startId = startId;
        this.logger = logger;
        this.intent = intent;
    }

    @Override
    public final void run() {
        WakefulServiceHelper helper = this.helper;
        int startId = this.startId;
        MeasurementLogger logger = this.logger;
        Intent intent = this.intent;
        // A client that is not a JobController throws ClassCastException; a refused start id
        // leaves the intent unprocessed and logs nothing.
        if (((JobController) helper.client).canHandleJob(startId)) {
            logger.verbose.logValue("Local AppMeasurementService processed last upload request. StartId", startId);
            helper.getLogger().verbose.log("Completed wakeful intent.");
            ((JobController) helper.client).handleIntent(intent);
        }
    }
}
