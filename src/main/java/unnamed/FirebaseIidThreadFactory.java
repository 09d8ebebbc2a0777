/*
 * Thread factory shared through one static instance; every thread it creates is named
 * firebase-iid-executor and otherwise takes the creating thread's defaults.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class FirebaseIidThreadFactory implements ThreadFactory {
    public static final ThreadFactory THREAD_FACTORY = new FirebaseIidThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        int flags = IidExecutors.flags;
        return new Thread(runnable, "firebase-iid-executor");
    }
}
