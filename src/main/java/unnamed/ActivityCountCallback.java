package unnamed;

import com.dortatra.wcl.api.HistoryAPI;

import sg.caltevia.tpg4gvoice.BaseActivity;

/**
 * Callback for the outgoing activity count.
 *
 */
public final class ActivityCountCallback implements HistoryAPI.OutgoingCountCallback
{
    /**
     * Constructor.
     * 
     * @param activity       The calling activity.
     * @param maxActivityCount Max user activity before the rate dialog is shown.
     * @param assumeRated    Whether the user is assumed to have already rated the app.
     */
    public ActivityCountCallback(BaseActivity activity, int maxActivityCount, boolean assumeRated)
    {
        // Only the activity and assumeRated are stored; onFinished compares against the constant
        // 50.
        super();
        this.activity = activity;
        this.assumeRated = assumeRated;
    }


    // 'OutgoingCountCallback' interface methods
    /*****************************************************************************************/

    @Override
    public final void onFinished(int userActivityCount)
    {
        BaseActivity activity = this.activity;
        boolean assumeRated = this.assumeRated;

        UiLog.debug(activity.tag, "rateThisApplication.getOutgoingCount", 
                "Received userActivityCount=[" + userActivityCount + "]; maxActivityCount=[" + 50
                + "]");

        // Below 50 outgoing activities, only the rating timestamp is refreshed. From 50 upward,
        // the rating flow starts.
        if (userActivityCount < 50)
        {
            // Wall-clock time in milliseconds.
            AppUtils.setLastRatingTimestamp(System.currentTimeMillis());
        }
        else
        {
            // Posted with runOnUiThread, so the rating flow touches views only on the UI thread.
            activity.runOnUiThread(() -> AppRatingUtils.showAppRatingPrompt(activity, assumeRated));
        }
    }

    /*****************************************************************************************/

    // Member variables
    /*****************************************************************************************/

    /** The calling activity. **/
    public final BaseActivity activity;

    /** Whether or not the user has 'already' rated the application. **/
    public final boolean assumeRated;

    /*****************************************************************************************/
}
