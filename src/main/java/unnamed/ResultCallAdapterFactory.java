package unnamed;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Retrofit;

public final class ResultCallAdapterFactory extends CallAdapter.Factory {

    public static final CallAdapter.Factory INSTANCE = new ResultCallAdapterFactory();

    @Override
    @Nullable
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit owner) {
        // Only types whose raw type is Call2 get an adapter. All other types yield null.
        if (ConverterUtils.getRawType(type) != Call2.class) {
            return null;
        }
        // Computed once per lookup and captured by the adapter below.
        Type responseType = ConverterUtils.getCallResponseType(type);
        // Hands the call back unchanged
        return new CallAdapter<Object, Call2<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call2<?> adapt(Call2<Object> call) {
                return call;
            }
        };
    }
}
