/*
 * Converts a value of type F into T and may fail with IOException. Both methods of the nested
 * factory return null by default, so a subclass overrides only the direction it can convert.
 */
package unnamed;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface BodyConverter<F, T> {

    @RuntimeDocumented
    T convert(F value) throws IOException;

    abstract class ConverterFactory {

        @RuntimeDocumented
        public BodyConverter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        @RuntimeDocumented
        public BodyConverter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }
    }
}
