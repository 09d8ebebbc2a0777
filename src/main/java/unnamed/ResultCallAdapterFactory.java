package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ResultCallAdapterFactory extends cr.a {

    public static final cr.a INSTANCE = new ResultCallAdapterFactory();

    @Override
    @qi3
    public cr<?, ?> a(Type type, Annotation[] annotations, y94 owner) {
        // Only types for which zh5.g returns br.class get an adapter. All other types yield null.
        if (zh5.g(type) != br.class) {
            return null;
        }
        // Computed once per lookup and captured by the adapter below.
        Type responseType = zh5.d(type);
        // Hands the call back unchanged
        return new cr() {
            @Override
            public Type a() {
                return responseType;
            }

            @Override
            public Object b(br call) {
                return call;
            }
        };
    }
}
