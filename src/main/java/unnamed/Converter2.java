package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Converts a value of F to T; convert may throw IOException.
 */
public interface Converter2<F, T> {

    @RuntimeDocumented
    T convert(F value) throws IOException;

    /**
     * Subclasses override only the direction they support; both methods return null in this base.
     */
    abstract class ConverterFactory {

        @RuntimeDocumented
        public Converter2<o84, ?> responseBodyConverter(Type type, Annotation[] annotations, y94 retrofit) {
            return null;
        }

        @RuntimeDocumented
        public Converter2<?, q64> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, y94 retrofit) {
            return null;
        }
    }
}
