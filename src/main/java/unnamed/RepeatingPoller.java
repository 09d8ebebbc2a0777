package unnamed;

/**
 * Runnable that repeats the manager's position dispatch every 50 ms while its handler is set.
 */
public class RepeatingPoller implements Runnable
{
    public final MediaManagerImpl manager;

    public RepeatingPoller(MediaManagerImpl manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        // Holding the shared lock keeps the handler check and the repost as one step.
        synchronized (MediaManagerImpl.lock)
        {
            // Stop repeating once the handler is gone
            if (manager.handler == null)
            {
                // Clearing the handler stops the loop at the next run.
                return;
            }
            MediaManagerImpl.postPlayAudio(manager);
            // Run again after a delay
            manager.handler.postDelayed(this, 50L);
        }
    }
}
