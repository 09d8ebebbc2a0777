/*
 * Coroutine event loop bound to a fixed thread. getThread returns the thread given at
 * construction, and the field is final, so it never changes.
 */
package unnamed;

import kotlinx.coroutines.EventLoopImplBase;

public final class ThreadEventLoop extends EventLoopImplBase {
    @androidx.annotation.NonNull
    public final Thread thread;

    public ThreadEventLoop(@androidx.annotation.NonNull Thread thread) {
        this.thread = thread;
    }

    @Override
    @androidx.annotation.NonNull
    public Thread getThread() {
        return this.thread;
    }
}
