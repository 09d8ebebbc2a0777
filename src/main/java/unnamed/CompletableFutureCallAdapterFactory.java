/*
 * Plugs CompletableFuture return types into Retrofit's call-adapter lookup. get reads the declared
 * return type and picks one of two adapters, or none. Each adapter's adapt wraps the call in a new
 * future, enqueues the call with a callback built around that future, and returns the future right
 * after enqueueing.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

@ExperimentalApi4
public final class CompletableFutureCallAdapterFactory extends CallAdapter.Factory {
   /**
    * Shared instance to register with Retrofit; the factory has no fields, so one instance serves
    * every service.
    */
   public static final CallAdapter.Factory factory = new CompletableFutureCallAdapterFactory();

   /**
    * Returns null for any raw type other than CompletableFuture, which Retrofit takes as "try the
    * next factory". A bare CompletableFuture throws, and so does an ApiResponse without a type
    * argument. CompletableFuture<ApiResponse<User>> yields a response adapter with responseType
    * User, and CompletableFuture<User> yields a body adapter with User.
    */
   @RuntimeDocumented
   @Override
   public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
      Class<?> rawType = ConverterUtils.getRawType(type);
      if (rawType != CompletableFuture.class) {
         return null;
      } else if (!(type instanceof ParameterizedType)) {
         throw new IllegalStateException("CompletableFuture return type must be parameterized as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
      } else {
         Type responseType = ConverterUtils.getParameterUpperBound(0, (ParameterizedType) type);
         if (ConverterUtils.getRawType(responseType) != ApiResponse.class) {
            return new CompletableFutureCallAdapterFactory.CompletableFutureBodyAdapter<>(responseType);
         } else if (!(responseType instanceof ParameterizedType)) {
            throw new IllegalStateException("Response must be parameterized as Response<Foo> or Response<? extends Foo>");
         } else {
            responseType = ConverterUtils.getParameterUpperBound(0, (ParameterizedType) responseType);
            return new CompletableFutureCallAdapterFactory.CompletableFutureResponseAdapter<>(responseType);
         }
      }
   }

   @ExperimentalApi4
   public static final class CompletableFutureBodyAdapter<R> implements CallAdapter {
      public final Type responseType;

      public CompletableFutureBodyAdapter(Type responseType) {
         this.responseType = responseType;
      }

      @Override
      public Type responseType() {
         return this.responseType;
      }

      /**
       * The call must be an EnqueueableCall or the cast throws; the future is built before the
       * callback so the callback can hold it.
       */
      @Override
      public Object adapt(Call call) {
         CancellableResponseFuture future = new CancellableResponseFuture(this, call);
         RetrofitFutureCallback callback = new RetrofitFutureCallback(this, future);
         ((EnqueueableCall) call).enqueue(callback);
         return future;
      }
   }

   @ExperimentalApi4
   public static final class CompletableFutureResponseAdapter<R> implements CallAdapter {
      public final Type responseType;

      public CompletableFutureResponseAdapter(Type responseType) {
         this.responseType = responseType;
      }

      @Override
      public Type responseType() {
         return this.responseType;
      }

      /**
       * Same steps as the body adapter, with the CancellableFuture and FutureCallback pair used
       * for ApiResponse results.
       */
      @Override
      public Object adapt(Call call) {
         CancellableFuture future = new CancellableFuture(this, call);
         FutureCallback callback = new FutureCallback(this, future);
         ((EnqueueableCall) call).enqueue(callback);
         return future;
      }
   }
}
