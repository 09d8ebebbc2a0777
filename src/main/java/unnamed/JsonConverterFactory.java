/*
 * Supplies request and response body converters that share one JsonCodec; for each requested Java
 * type, the codec's type adapter is looked up and passed with the codec to the converter.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class JsonConverterFactory extends BodyConverter.ConverterFactory {
    public final JsonCodec gson;

    public JsonConverterFactory(JsonCodec gson) {
        this.gson = gson;
    }

    /**
     * Builds the factory around a newly created codec, so converters from different create calls
     * do not share a codec.
     */
    public static JsonConverterFactory create() {
        JsonCodec gson = new JsonCodec();
        return new JsonConverterFactory(gson);
    }

    @Override
    public BodyConverter<?, OutgoingBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, ApiClient retrofit) {
        JsonTypeAdapter adapter = this.gson.getAdapter(new TypeHandle<>(type));
        return new JsonBodyConverter<>(this.gson, adapter);
    }

    @Override
    public BodyConverter<IncomingBody, ?> responseBodyConverter(Type type, Annotation[] annotations, ApiClient retrofit) {
        JsonTypeAdapter adapter = this.gson.getAdapter(new TypeHandle<>(type));
        return new JsonResponseConverter<>(this.gson, adapter);
    }
}
