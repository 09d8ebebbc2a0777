package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;

/**
 * Common interface for job controllers.
 */
public interface JobController {

    /**
     * Check if a specific job id can be handled by this controller
     *
     * @param jobId The job id.
     * @return True if this job can be handled by this controller.
     */
    boolean canHandleJob(int jobId);

    /**
     * Handles the given intent.
     *
     * @param intent Intent to be run
     */
    void handleIntent(Intent intent);

    /**
     * Called when a job is finished.
     *
     * @param jobParameters Job being handled.
     * @param wantsReschedule True if the same job should be rescheduled.
     */
    void onJobFinished(JobParameters jobParameters, boolean wantsReschedule);
}
