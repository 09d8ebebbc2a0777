package unnamed;

public abstract class BaseHolder<J extends Job> extends JobNodeHandle<J> {
    public BaseHolder(@NonNull2 J job) {
        super(job);
    }
}
