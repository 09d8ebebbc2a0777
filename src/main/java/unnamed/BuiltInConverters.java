/*
 * Supplies the default body converters for a Retrofit-style converter factory. A request is
 * matched only when its body type is a RequestBody, which is passed through unchanged. A response
 * is matched when it is ResponseBody (streamed or fully read), Void, or the Kotlin Unit type (body
 * closed). For any other type both lookups return null, so another factory must handle it.
 */
package unnamed;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.http.Streaming;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlin.Unit;

public final class BuiltInConverters extends BodyConverter.ConverterFactory {

    /**
     * Cleared the first time the Kotlin Unit class cannot be loaded, so later lookups skip the
     * Unit check entirely.
     */
    public boolean kotlinUnitSupported = true;

    @RuntimeDocumented
    @Override
    public BodyConverter<?, RequestBody> requestBodyConverter(Type type,
                                                           Annotation[] annotations,
                                                           Annotation[] annotations1, Retrofit retrofit) {
        // Assignability is tested on the raw type, so subclasses of RequestBody and parameterized
        // forms of it also match.
        if (RequestBody.class.isAssignableFrom(ConverterUtils.getRawType(type))) {
            return IdentityRequestConverter.INSTANCE;
        }
        return null;
    }

    @RuntimeDocumented
    @Override
    public BodyConverter<ResponseBody, ?> responseBodyConverter(Type type,
                                                             Annotation[] annotations,
                                                             Retrofit retrofit) {
        if (type == ResponseBody.class) {
            int i = 0;
            int length = annotations.length;
            // Finding a Streaming annotation hands the body over unread for the caller to consume;
            // without one, ReadAndCloseConverter buffers the whole body and closes the network
            // source.
            while (i < length) {
                if (Streaming.class.isInstance(annotations[i])) {
                    return IdentityResponseConverter.INSTANCE;
                }
                i++;
            }
            return ReadAndCloseConverter.INSTANCE;
        } else if (type == Void.class) {
            return VoidResponseConverter.INSTANCE;
        } else if (kotlinUnitSupported) {
            try {
                // Referencing Unit.class can throw NoClassDefFoundError when Kotlin is not on the
                // classpath; the catch turns that into a permanent "unsupported" state instead of
                // a failure on every lookup.
                if (type == Unit.class) {
                    return UnitResponseConverter.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                kotlinUnitSupported = false;
            }
        }

        return null;
    }

    public static final class IdentityRequestConverter implements BodyConverter<RequestBody, RequestBody> {

        public static final IdentityRequestConverter INSTANCE = new IdentityRequestConverter();

        @Override
        public RequestBody convert(RequestBody body) throws IOException {
            return body;
        }
    }

    public static final class IdentityResponseConverter implements BodyConverter<ResponseBody, ResponseBody> {

        public static final IdentityResponseConverter INSTANCE = new IdentityResponseConverter();

        @Override
        public ResponseBody convert(ResponseBody body) throws IOException {
            return body;
        }
    }

    public static final class ReadAndCloseConverter implements BodyConverter<ResponseBody, ResponseBody> {

        public static final ReadAndCloseConverter INSTANCE = new ReadAndCloseConverter();

        @Override
        public ResponseBody convert(ResponseBody body) throws IOException {
            // The finally block closes the original body even when reading it fails, so the
            // returned value is a copy produced by ConverterUtils.readBody rather than the open
            // stream.
            try {
                return ConverterUtils.readBody(body);
            } finally {
                body.close();
            }
        }
    }

    public static final class ToStringConverter implements BodyConverter<Object, String> {

        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) throws IOException {
            // A null value throws NullPointerException here.
            return value.toString();
        }
    }

    public static final class VoidResponseConverter implements BodyConverter<ResponseBody, Void> {

        public static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

        @Override
        public Void convert(ResponseBody body) throws IOException {
            // The content is discarded: the body is closed and the call yields null for a Void
            // return type.
            body.close();
            return null;
        }
    }

    public static final class UnitResponseConverter implements BodyConverter<ResponseBody, Unit> {

        public static final UnitResponseConverter INSTANCE = new UnitResponseConverter();

        @Override
        public Unit convert(ResponseBody body) throws IOException {
            body.close();
            return Unit.INSTANCE;
        }
    }

}
