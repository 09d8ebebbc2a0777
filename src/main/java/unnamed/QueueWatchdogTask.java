package unnamed;

/**
 * Task which logs a warning if it has been in the task queue for a long time.
 *
 */
public final class QueueWatchdogTask extends ServiceTaskBase
{

    /**
     * Constructor.
     * 
     * @param taskManager The task manager to run on.
     * @param services    The services provider.
     **/
    public QueueWatchdogTask(ConnectionService taskManager, ChatHost services)
    {
        super(services);
        // Stored so that reportStaleQueue can reach the reporter.
        this.taskManager = taskManager;
    }


    // 'ServiceTaskBase' (super-class) methods
    /*****************************************************************************************/

    @Override
    public final void reportStaleQueue()
    {
        // Reports through the task manager's services, not the ChatHost given to the constructor.
        // The message text is fixed.
        taskManager.getServices().reporter.reportError("Tasks have been queued for a long time");
    }

    /*****************************************************************************************/

    // Member variables
    /*****************************************************************************************/

    /** The task manager. **/
    public final ConnectionService taskManager;

    /*****************************************************************************************/
}
