/*
 * Picks the runtime platform once, in the static initializer, and exposes it as instance. It is
 * android when android.os.Build can be loaded, otherwise HasOptional when java.util.Optional can
 * be loaded, otherwise the plain base. Each variant supplies the default callback executor, call
 * adapter factories, body converter factories and support for invoking interface default methods.
 * The base gives no executor, one adapter factory, no converters and no default-method support.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class Platform {
    public static final Platform instance;

    static {
        Platform platform;
        try {
            // Class.forName serves only as a presence test; its result is discarded and only the
            // exception matters.
            Class.forName("android.os.Build");
            platform = new android();
        } catch (ClassNotFoundException ignored) {
            try {
                Class.forName("java.util.Optional");
                platform = new HasOptional();
            } catch (ClassNotFoundException alsoIgnored) {
                platform = new Platform();
            }
        }
        instance = platform;
    }

    @Nullable
    public Executor defaultCallbackExecutor() {
        return null;
    }

    public List<? extends CallAdapter.Factory> defaultCallAdapterFactories(
            @Nullable Executor callbackExecutor) {
        // With an executor, the single factory wraps it; with null, the shared
        // ResultCallAdapterFactory instance is used instead.
        return callbackExecutor != null
                ? Collections.singletonList(new ExecutorCallAdapterFactory(callbackExecutor))
                : Collections.singletonList(ResultCallAdapterFactory.INSTANCE);
    }

    public List<? extends BodyConverter.ConverterFactory> defaultConverterFactories() {
        return Collections.emptyList();
    }

    public int defaultMethodSupportLevel() {
        // A level of 0 goes with isDefaultMethod returning false; the subclasses return 1 exactly
        // where their isDefaultMethod can return true.
        return 0;
    }

    public boolean isDefaultMethod(Method method) {
        return false;
    }

    @Nullable
    public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object,
                                      @Nullable Object... args) throws Throwable {
        // Pairs with isDefaultMethod returning false: this base cannot invoke default methods.
        throw new UnsupportedOperationException();
    }

    public static class android extends Platform {
        @Override
        public Executor defaultCallbackExecutor() {
            // Each call returns a new executor that posts work to the main looper.
            return new MainThreadExecutor();
        }

        @Override
        public List<? extends CallAdapter.Factory> defaultCallAdapterFactories(
                @Nullable Executor callbackExecutor) {
            // A null executor fails here with AssertionError instead of falling back as the base
            // does.
            if (callbackExecutor == null) throw new AssertionError();
            ExecutorCallAdapterFactory executorFactory = new ExecutorCallAdapterFactory(callbackExecutor);
            // From API 24, Java 8 types such as CompletableFuture and Optional and default methods
            // are available on Android, so the CompletableFuture factory is listed first and the
            // executor factory second. Below API 24 only the executor factory is returned.
            if (Build.VERSION.SDK_INT >= 24) {
                return Arrays.asList(new CallAdapter.Factory[]{CompletableFutureCallAdapterFactory.factory, executorFactory});
            }
            return Collections.singletonList(executorFactory);
        }

        @Override
        public List<? extends BodyConverter.ConverterFactory> defaultConverterFactories() {
            if (Build.VERSION.SDK_INT >= 24) {
                return Collections.singletonList(OptionalConverterFactory.FACTORY);
            }
            return Collections.emptyList();
        }

        @Override
        public int defaultMethodSupportLevel() {
            return Build.VERSION.SDK_INT >= 24 ? 1 : 0;
        }

        @Override
        @ExperimentalApi4
        public boolean isDefaultMethod(Method method) {
            if (Build.VERSION.SDK_INT >= 24) {
                // Method.isDefault exists only from API 24, hence the guard.
                return method.isDefault();
            }
            return false;
        }

        public static class MainThreadExecutor implements Executor {
            /**
             * The handler is bound to the main looper, so runnables posted through execute run on
             * the main thread in the order posted.
             */
            public final Handler handler = new Handler(Looper.getMainLooper());
            @Override
            public void execute(Runnable r) {
                handler.post(r);
            }
        }
    }

    @ExperimentalApi4
    public static class HasOptional extends Platform {
        @Override
        public List<? extends CallAdapter.Factory> defaultCallAdapterFactories(
                @Nullable Executor callbackExecutor) {
            // The CompletableFuture factory is added first, followed by either the executor
            // factory or the result factory; the list returned is read-only.
            List<CallAdapter.Factory> adapters = new ArrayList<>(2);
            adapters.add(CompletableFutureCallAdapterFactory.factory);
            if (callbackExecutor != null) {
                adapters.add(new ExecutorCallAdapterFactory(callbackExecutor));
            } else {
                adapters.add(ResultCallAdapterFactory.INSTANCE);
            }
            return Collections.unmodifiableList(adapters);
        }

        @Override
        public List<? extends BodyConverter.ConverterFactory> defaultConverterFactories() {
            return Collections.singletonList(OptionalConverterFactory.FACTORY);
        }

        @Override
        public boolean isDefaultMethod(Method method) {
            return method.isDefault();
        }

        @Override
        public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object,
                                          @Nullable Object... args) throws Throwable {
            // Reflectively opens the private Lookup constructor taking a class and an int mode, to
            // get a lookup for declaringClass. unreflectSpecial needs such a lookup to call the
            // interface's default body directly rather than an override.
            Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
            constructor.setAccessible(true);
            // The mode -1 has every bit set. bindTo fixes object as the receiver, and
            // invokeWithArguments passes args as the method's parameters.
            return constructor.newInstance(declaringClass, -1 )
                    .unreflectSpecial(method, declaringClass).bindTo(object).invokeWithArguments(args);
        }

        @Override
        public int defaultMethodSupportLevel() {
            return 1;
        }
    }
}
