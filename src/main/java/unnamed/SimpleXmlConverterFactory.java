package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.simpleframework.xml.Serializer;

/**
 * Converter factory which uses Simple XML to read response bodies and write request bodies.
 */
@Deprecated
public final class SimpleXmlConverterFactory extends Converter.Factory {

    public final Serializer serializer;

    public SimpleXmlConverterFactory(Serializer serializer, boolean strict) {
        this.serializer = serializer;
    }

    @Override
    @qi3
    public Converter<?, RequestBody> requestBodyConverter(
            Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Parameterized and other non-Class types return null so Retrofit can try another
        // converter factory.
        if (!(type instanceof Class<?>))
            return null;
        return new SimpleXmlRequestBodyConverter<>(serializer);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof Class<?>))
            return null;

        Class<?> rawType = (Class<?>) type;
        // The response converter is always built with true here.
        return new SimpleXmlResponseBodyConverter<>(rawType, serializer, true);
    }
}
