/*
 * Abstract base for runnable operations that hold a message record and an operation context, where
 * run just calls the subclass's execute.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class StoreOperation implements Runnable
{
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {}

    public MessageRecord callback;

    public OperationContext config;

    /**
     * cancel only sets this flag and run does not check it, so execute has to read it to stop
     * early.
     */
    public boolean cancelled = false;


    public StoreOperation(MessageRecord messagerecord, OperationContext operationcontext)
    {
        callback = messagerecord;
        config = operationcontext;
    }

    public abstract void execute();

    public abstract String getName();

    public abstract int getPriority();

    public void cancel()
    {
        cancelled = true;
    }

    public String getDescription()
    {
        // A subclass that does not override this gets a dash as its description.
        return "-";
    }

    @Override
    public void run()
    {
        execute();
    }
}
