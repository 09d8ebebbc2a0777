package unnamed;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapts service methods that return BaseObservable<Response<T>> (ProfileService). Each
 * subscription runs its own clone of the call and hands the whole response, whatever its status,
 * to onSuccess; only an I/O failure goes to onError. With isAsync the call is enqueued, otherwise
 * it is executed on the subscribing thread; a scheduler, when given, moves the subscription onto
 * it.
 */
public final class ObservableCallAdapterFactory extends CallAdapter.Factory {
    @Nullable
    public final Scheduler scheduler;
    public final boolean isAsync;

    public ObservableCallAdapterFactory(@Nullable Scheduler scheduler, boolean isAsync) {
        this.scheduler = scheduler;
        this.isAsync = isAsync;
    }

    @Override
    @Nullable
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != BaseObservable.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }

        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observableType) != Response.class || !(observableType instanceof ParameterizedType)) {
            throw new IllegalStateException("BaseObservable return type must be parameterized as BaseObservable<Response<Foo>>");
        }

        final Type responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
        return new CallAdapter<Object, BaseObservable<Response<Object>>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public BaseObservable<Response<Object>> adapt(Call<Object> call) {
                return new CallResponseObservable<>(call, scheduler, isAsync);
            }
        };
    }

    public static final class CallResponseObservable<T> extends BaseObservable<Response<T>> {
        public final Call<T> originalCall;
        @Nullable
        public final Scheduler scheduler;
        public final boolean isAsync;

        public CallResponseObservable(Call<T> originalCall, @Nullable Scheduler scheduler, boolean isAsync) {
            this.originalCall = originalCall;
            this.scheduler = scheduler;
            this.isAsync = isAsync;
        }

        @Override
        public void subscribeActual(final ResultObserver<? super Response<T>> observer) {
            final Call<T> call = originalCall.clone();
            observer.onSubscribe(call::cancel);
            Runnable run = () -> {
                if (isAsync) {
                    call.enqueue(new Callback<T>() {
                        @Override
                        public void onResponse(Call<T> c, Response<T> response) {
                            observer.onSuccess(response);
                        }

                        @Override
                        public void onFailure(Call<T> c, Throwable t) {
                            observer.onError(t);
                        }
                    });
                    return;
                }

                Response<T> response;
                try {
                    response = call.execute();
                } catch (Throwable t) {
                    if (!call.isCanceled()) {
                        observer.onError(t);
                    }
                    return;
                }
                if (!call.isCanceled()) {
                    observer.onSuccess(response);
                }
            };
            if (scheduler != null) {
                scheduler.scheduleDirect(run);
            } else {
                run.run();
            }
        }
    }
}
