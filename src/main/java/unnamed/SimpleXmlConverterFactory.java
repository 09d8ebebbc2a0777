package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import androidx.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.simpleframework.xml.Serializer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory which uses Simple XML to read response bodies and write request bodies.
 */
@Deprecated
public final class SimpleXmlConverterFactory extends Converter.Factory {

    public final Serializer serializer;
    private final boolean strict;

    public SimpleXmlConverterFactory(Serializer serializer, boolean strict) {
        this.serializer = serializer;
        this.strict = strict;
    }

    @Override
    @Nullable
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
        // The response converter is built with the strict flag given to the constructor.
        return new SimpleXmlResponseBodyConverter<>(rawType, serializer, strict);
    }
}
