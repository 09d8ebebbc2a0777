package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Adapts a type through a custom serializer and deserializer. A missing side falls back to the
 * next adapter Gson finds after this factory.
 */
public final class ReflectiveTypeAdapter<T> extends ValueAdapter<T> {
  public final ValueDeserializer<T> deserializer;
  public final Gson gson;
  public final TypedSerializer<T> serializer;
  public final ReflectiveTypeAdapter<T>.ValueHelper callbackHelper;
  public final TypeToken<T> typeToken;
  public final TypeAdapterFactory factory;

  /**
   * Lazily created delegate, used when no serializer or deserializer is set.
   */
  public ValueAdapter<T> delegate;

  public ReflectiveTypeAdapter(
      TypedSerializer<T> serializer,
      ValueDeserializer<T> deserializer,
      Gson gson,
      TypeToken<T> typeToken,
      TypeAdapterFactory factory) {
    callbackHelper = new ValueHelper();
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.gson = gson;
    this.typeToken = typeToken;
    this.factory = factory;
  }

  @Override
  public T read(JsonInput in) throws IOException {
    if (deserializer == null) {
      // Looked up on first use and reused. With no locking, concurrent first calls may each look
      // it up.
      ValueAdapter<T> delegate = this.delegate;
      if (delegate == null) {
        delegate = this.delegate = gson.getDelegateAdapter(factory, typeToken);
      }
      return delegate.read(in);
    }

    JsonValue value = JsonElementParser.parse(in);
    Objects.requireNonNull(value);
    // JSON null becomes Java null without calling the deserializer.
    if (value instanceof JsonNullValue) {
      return null;
    }
    return deserializer.deserialize(value, typeToken.type, callbackHelper);
  }

  @Override
  public void write(JsonOutput out, T value) throws IOException {
    if (serializer == null) {
      ValueAdapter<T> delegate = this.delegate;
      if (delegate == null) {
        delegate = this.delegate = gson.getDelegateAdapter(factory, typeToken);
      }
      delegate.write(out, value);
      return;
    }

    // A null value is written as JSON null, so the serializer never receives null.
    if (value == null) {
      out.nullValue();
      return;
    }
    JsonValue tree = serializer.serialize(value, typeToken.type, callbackHelper);
    ((TypeAdapters.JsonValueWriter) TypeAdapters.JSON_VALUE).write(out, tree);
  }

  public final class ValueHelper implements SerializationContext, DeserializationContext {

    /**
     * A null tree gives null; otherwise Gson reads the tree as the requested type.
     */
    public <R> R deserialize(JsonValue jsonValue, Type typeOfT) throws ParseException2 {
      Gson gson = ReflectiveTypeAdapter.this.gson;
      Objects.requireNonNull(gson);
      return jsonValue == null ? null : gson.fromJson(new ValueTreeReader(jsonValue), typeOfT);
    }
  }

  /**
   * Factory that creates adapters for types matching the given type token.
   */
  public static final class SingleTypeFactory implements TypeAdapterFactory {
    public final boolean exactMatch;
    public final ValueDeserializer<?> deserializerFactory;
    public final TypeToken<?> typeToken;
    public final Class<?> rawType;
    public final TypedSerializer<?> serializerFactory;


    public SingleTypeFactory(Object typeAdapter,
                      TypeToken<?> typeToken,
                      boolean matchRawType,
                      Class<?> rawClass) {
      // The adapter must implement at least one of the two interfaces, which the assert checks.
      serializerFactory = typeAdapter instanceof TypedSerializer ? (TypedSerializer<?>) typeAdapter : null;
      deserializerFactory = typeAdapter instanceof ValueDeserializer ? (ValueDeserializer<?>) typeAdapter : null;
      DebugToolsManager2._assert(serializerFactory != null || deserializerFactory != null);
      this.typeToken = typeToken;
      this.exactMatch = matchRawType;
      this.rawType = null;
    }

    @Override
    public <T> ValueAdapter<T> create(Gson gson, TypeToken<T> type) {
      // With exactMatch, a type whose raw type equals the token's type also matches, e.g.
      // List<String> against a token for List.
      boolean matches = typeToken != null
                        ? typeToken.equals(type) || (exactMatch && typeToken.type == type.rawType)
                        : rawType.isAssignableFrom(type.rawType);

      return matches ? new ReflectiveTypeAdapter<>(serializerFactory, deserializerFactory, gson, type, this)
                     : null;
    }
  }
}
