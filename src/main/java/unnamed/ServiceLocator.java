/*
 * Exposes two shared WorkSchedulers that the static initializer builds by passing Callables to
 * ReactiveUtils.createScheduler. Each Callable returns the instance from a nested holder class,
 * and each holder builds its scheduler in its own static initializer. The JVM runs that
 * initializer only once, on the holder's first access, under class-initialization locking, so
 * concurrent callers see one instance.
 */
package unnamed;

import java.util.concurrent.Callable;
import io.reactivex.annotations.NonNull;

public final class ServiceLocator {
    /**
     * Built from the IoWorkScheduler in PrimaryHolder.
     */
    @NonNull
    public static final WorkScheduler primaryInstance;
    /**
     * Built from the SecondaryWorkScheduler in SecondaryHolder.
     */
    @NonNull
    public static final WorkScheduler secondaryInstance;

    static {
        ReactiveUtils.createScheduler(new InitProvider());

        primaryInstance = ReactiveUtils.createScheduler(new PrimaryProvider());
        secondaryInstance = ReactiveUtils.createScheduler(new SecondaryProvider());

        CallerThreadScheduler trampolineCache = CallerThreadScheduler.INSTANCE;
        CallerThreadScheduler trampoline = CallerThreadScheduler.INSTANCE;

        ReactiveUtils.createScheduler(new ThirdProvider());
    }

    /**
     * Reading instance is what triggers this holder's initialization, so its scheduler exists only
     * once a provider's call() has run.
     */
    public static final class SecondaryHolder {
        public static final WorkScheduler instance;

        static {
            instance = new SecondaryWorkScheduler();
        }
    }

    public static final class PrimaryHolder {
        public static final WorkScheduler instance;

        static {
            instance = new IoWorkScheduler();
        }
    }

    public static final class FourthHolder {
        public static final WorkScheduler instance;

        static {
            instance = new SingleWorkerScheduler();
        }
    }

    public static final class ThirdHolder {
        public static final WorkScheduler instance;

        static {
            instance = new NewThreadWorkScheduler();
        }
    }

    /**
     * FourthHolder is touched only inside call(), so it is not initialized until createScheduler
     * invokes this Callable.
     */
    public static final class InitProvider implements Callable {
        @Override
        public Object call() throws Exception {
            return FourthHolder.instance;
        }
    }

    public static final class PrimaryProvider implements Callable {
        @Override
        public Object call() throws Exception {
            return PrimaryHolder.instance;
        }
    }

    public static final class SecondaryProvider implements Callable {
        @Override
        public Object call() throws Exception {
            return SecondaryHolder.instance;
        }
    }

    public static final class ThirdProvider implements Callable {
        @Override
        public Object call() throws Exception {
            return ThirdHolder.instance;
        }
    }
}
