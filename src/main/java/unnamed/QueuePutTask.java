/*
 * Runnable that adds one item to a holder's queue from whichever thread runs it.
 */
package unnamed;

public class QueuePutTask implements Runnable
{
    public final QueueHolder holder;
    public final QueueItem item;
    
    public QueuePutTask(final QueueHolder holder, final QueueItem item) {
        this.holder = holder;
        this.item = item;
    }
    
    @Override
    public void run() {
        try {
            this.holder.queue.put(this.item);
        }
        catch (InterruptedException e) {
            // If the thread is interrupted, the item is not added and the thread's interrupt flag
            // is restored.
            Thread.currentThread().interrupt();
        }
    }
}
