/*
 * Abstract base that passes its non-null job straight to JobNodeHandle and adds nothing else.
 */
package unnamed;

public abstract class BaseHolder<J extends Job> extends JobNodeHandle<J> {
    public BaseHolder(@androidx.annotation.NonNull J job) {
        super(job);
    }
}
