/*
 * Shared no-op and constant function objects: a Runnable that does nothing, an Action instance,
 * and a generic holder that returns one fixed value.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class Functions {
    public static final Runnable EMPTY_RUNNABLE = new EmptyRunnable();
    public static final Action EMPTY_ACTION = new EmptyAction();



    public static final class EmptyRunnable implements Runnable {
        public void run() { }



        public String toString() {
            return "EmptyRunnable";
        }
    }

    public static final class EmptyAction implements Action {

        public String toString() {
            return "EmptyAction";
        }
    }



    /**
     * A function and callable that always return the same value.
     */
    public static final class ConstantCallable<T, U> implements Callable<U>, Mapper<T, U> {
        public final U value;

        public ConstantCallable(U value) {
            this.value = value;
        }

        /**
         * Ignores its argument and returns the value given to the constructor, null included, as
         * call below does.
         */
        @Override
        public U apply(T t) throws Exception {
            return value;
        }

        @Override
        public U call() throws Exception {
            return value;
        }
    }
}
