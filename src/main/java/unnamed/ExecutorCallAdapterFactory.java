package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;

/**
 * Call adapter factory whose calls run their callbacks on the supplied {@link Executor}.
 */
public final class ExecutorCallAdapterFactory extends CallAdapter.Factory {
  public final Executor callbackExecutor;

  public ExecutorCallAdapterFactory(Executor callbackExecutor) {
    this.callbackExecutor = callbackExecutor;
  }

  /**
   * Returns null for any return type other than Call2, leaving it to other adapter factories.
   */
  @Override @Nullable public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations,
        Retrofit retrofit) {
    if (ConverterUtils.getRawType(returnType) != Call2.class) {
      return null;
    }

    // Resolved once per service method, not on each adapt call.
    final Type responseType = ConverterUtils.getCallResponseType(returnType);

    return new CallAdapter<Object, Call2<?>>() {
      @Override public Type responseType() {
        return responseType;
      }

      @Override public Call2<Object> adapt(Call2<Object> call) {
        return new ExecutorCallbackCall<>(callbackExecutor, call);
      }
    };
  }

  /**
   * Forwards everything to the delegate except callback delivery. enqueue results run on
   * callbackExecutor, while execute() stays synchronous on the caller's thread.
   */
  public static final class ExecutorCallbackCall<T> implements Call2<T> {
    public final Executor callbackExecutor;
    public final Call2<T> delegate;

    public ExecutorCallbackCall(Executor callbackExecutor, Call2<T> delegate) {
      this.callbackExecutor = callbackExecutor;
      this.delegate = delegate;
    }


    @Override
    public boolean isExecuted() {
      return delegate.isExecuted();
    }

    @Override
    public boolean isCanceled() {
      return delegate.isCanceled();
    }

    @Override
    public Call2<T> cloneCall() {
      // The clone wraps a clone of the delegate and keeps the same executor.
      return new ExecutorCallbackCall<>(callbackExecutor, delegate.cloneCall());
    }

    @Override
    public void enqueue(final Callback2<T> callback) {
      // Rejects a null callback before anything is enqueued on the delegate.
      Objects.requireNonNull(callback, "callback == null");

      delegate.enqueue(new ExecutorCallback(this, callback));
    }

    @Override public void cancel() {
      delegate.cancel();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      return cloneCall();
    }

    @Override
    public ApiResponse<T> execute() throws IOException {
      return delegate.execute();
    }

    @Override public Request request() {
      return delegate.request();
    }
  }

}
