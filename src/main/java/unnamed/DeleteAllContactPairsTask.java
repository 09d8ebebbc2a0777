/*
 * Singleton Runnable that calls deleteAll on the link DAO of the shared WmcDatabase and then
 * writes a debug log line under the scheduler's tag.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

public final class DeleteAllContactPairsTask
implements Runnable
{
    public static final DeleteAllContactPairsTask INSTANCE = new DeleteAllContactPairsTask();

    @Override
    public final void run()
    {
        NabRemoteTaskScheduler scheduler = NabRemoteTaskScheduler.INSTANCE;
        WmcDatabase.getInstance().getLinkDao().deleteAll();
        UiLog.d("NabRemoteTaskScheduler", "deleteAllContactPairs.Runnable", "");
    }
}
