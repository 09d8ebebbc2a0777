/*
 * Lets a Retrofit converter lookup handle response types declared as Optional<X>. The factory
 * declines every other type, fetches the converter for X from Retrofit and wraps it, so each
 * converted body comes back inside an Optional.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

/**
 * Converter factory that wraps response body converters for {@link Optional} types.
 */
@ExperimentalApi4
public final class OptionalConverterFactory extends BodyConverter.ConverterFactory {

  public static final BodyConverter.ConverterFactory FACTORY = new OptionalConverterFactory();

  @Override
  @RuntimeDocumented
  public BodyConverter<ResponseBody, ?> responseBodyConverter(
      Type type, Annotation[] annotations, Retrofit retrofit) {
    // Returns null, which declines the type, for any raw type other than Optional.
    if (ConverterUtils.getRawType(type) != Optional.class) {
      return null;
    }

    // The cast requires Optional to be used with its type argument; for Optional<User>, innerType
    // is User.
    Type innerType = ConverterUtils.getTypeArgument(0, (ParameterizedType) type);
    BodyConverter<ResponseBody, Object> delegate = retrofit.getConverter(innerType, annotations);
    return new OptionalResponseConverter<>(delegate);
  }

  @ExperimentalApi4
  public static final class OptionalResponseConverter<T> implements BodyConverter<ResponseBody, Optional<T>> {

    public final BodyConverter<ResponseBody, T> delegate;

    public OptionalResponseConverter(BodyConverter<ResponseBody, T> delegate) {
      this.delegate = delegate;
    }

    @Override
    public Optional<T> convert(ResponseBody value) throws IOException {
      // A null from the delegate becomes Optional.empty() instead of null.
      return Optional.ofNullable(delegate.convert(value));
    }
  }
}
