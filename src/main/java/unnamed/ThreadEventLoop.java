package unnamed;

/**
 * Event loop bound to the thread given at construction. getThread always returns that thread.
 */
public final class ThreadEventLoop extends EventLoop {
    @NonNull2
    public final Thread thread;

    public ThreadEventLoop(@NonNull2 Thread thread) {
        this.thread = thread;
    }

    @Override
    @NonNull2
    public Thread getThread() {
        return this.thread;
    }
}
