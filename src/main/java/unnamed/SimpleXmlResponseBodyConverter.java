/*
 * Retrofit response converter that reads an HTTP body as XML into an instance of the given class
 * with a Simple XML Serializer, passing the strict flag on. A null result becomes an
 * IllegalStateException, checked exceptions other than IOException are wrapped in
 * RuntimeException, and the body is closed in every case.
 */
package unnamed;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.simpleframework.xml.Serializer;
import retrofit2.Converter;

public final class SimpleXmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final Class<T> type;
    public final Serializer serializer;
    public final boolean strict;

    public SimpleXmlResponseBodyConverter(Class<T> type, Serializer serializer, boolean strict) {
        this.type = type;
        this.serializer = serializer;
        this.strict = strict;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        ResponseBody body = (ResponseBody) value;
        try {
            T read = serializer.read(type, body.charStream(), strict);
            if (read != null) {
                return read;
            } else {
                throw new IllegalStateException("Could not deserialize body as " + type);
            }
        } catch (RuntimeException | IOException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            body.close();
        }
    }

}
