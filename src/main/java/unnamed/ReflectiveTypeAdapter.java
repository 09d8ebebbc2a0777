/*
 * Gson type adapter that sends reading and writing through a supplied JsonSerializer or
 * JsonDeserializer when one is set. Otherwise it uses the adapter Gson would pick next, skipping
 * the factory that made this one. SingleTypeFactory decides which requested types get such an
 * adapter, by token equality, optional raw-type match or raw-class assignability, and builds one
 * per match. The inner ValueHelper gives the callbacks access back into the same Gson instance for
 * nested values.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Objects;

public final class ReflectiveTypeAdapter<T> extends TypeAdapter<T> {
  public final JsonDeserializer<T> deserializer;
  public final Gson gson;
  public final JsonSerializer<T> serializer;
  public final ReflectiveTypeAdapter<T>.ValueHelper callbackHelper;
  public final TypeToken<T> typeToken;
  public final TypeAdapterFactory factory;

  /**
   * Lazily created delegate, used when no serializer or deserializer is set.
   */
  public TypeAdapter<T> delegate;

  public ReflectiveTypeAdapter(
      JsonSerializer<T> serializer,
      JsonDeserializer<T> deserializer,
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
  public T read(JsonReader in) throws IOException {
    if (deserializer == null) {
      TypeAdapter<T> delegate = this.delegate;
      if (delegate == null) {
        // getDelegateAdapter skips factory, so Gson does not hand back this same adapter. The
        // result is cached in the field and shared by read and write.
        delegate = this.delegate = gson.getDelegateAdapter(factory, typeToken);
      }
      return delegate.read(in);
    }

    // The whole value is first parsed into a JsonElement tree, because JsonDeserializer works on
    // trees, not on streams.
    JsonElement value = JsonElementParser.parse(in);
    Objects.requireNonNull(value);
    // A JSON null never reaches the deserializer; read returns null for it.
    if (value instanceof JsonNull) {
      return null;
    }
    return deserializer.deserialize(value, typeToken.getType(), callbackHelper);
  }

  @Override
  public void write(JsonWriter out, T value) throws IOException {
    if (serializer == null) {
      TypeAdapter<T> delegate = this.delegate;
      if (delegate == null) {
        delegate = this.delegate = gson.getDelegateAdapter(factory, typeToken);
      }
      delegate.write(out, value);
      return;
    }

    // A null value is written as JSON null without calling the serializer.
    if (value == null) {
      out.nullValue();
      return;
    }
    JsonElement tree = serializer.serialize(value, typeToken.getType(), callbackHelper);
    // The serializer's tree is streamed out through Gson's built-in JsonElement adapter.
    TypeAdapters.JSON_ELEMENT.write(out, tree);
  }

  /**
   * Inner, non-static class, so each helper uses the enclosing adapter's Gson instance and its
   * full configuration.
   */
  public final class ValueHelper implements JsonSerializationContext, JsonDeserializationContext {

    @Override
    public JsonElement serialize(Object src) {
      return gson.toJsonTree(src);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc) {
      return gson.toJsonTree(src, typeOfSrc);
    }

    @Override
    public <R> R deserialize(JsonElement jsonValue, Type typeOfT) throws JsonParseException {
      Gson gson = ReflectiveTypeAdapter.this.gson;
      Objects.requireNonNull(gson);
      // A null element gives null. Otherwise the element is read back through a tree reader, using
      // whatever adapter Gson resolves for typeOfT.
      return jsonValue == null ? null : gson.fromJson(new JsonTreeReader(jsonValue), typeOfT);
    }
  }

  /**
   * Factory that creates adapters for types matching the given type token.
   */
  public static final class SingleTypeFactory implements TypeAdapterFactory {
    public final boolean exactMatch;
    public final JsonDeserializer<?> deserializerFactory;
    public final TypeToken<?> typeToken;
    public final Class<?> rawType;
    public final JsonSerializer<?> serializerFactory;


    public SingleTypeFactory(Object typeAdapter,
                      TypeToken<?> typeToken,
                      boolean matchRawType,
                      Class<?> rawClass) {
      // One object may implement both interfaces and then fills both fields. The check below
      // rejects an object that implements neither.
      serializerFactory = typeAdapter instanceof JsonSerializer ? (JsonSerializer<?>) typeAdapter : null;
      deserializerFactory = typeAdapter instanceof JsonDeserializer ? (JsonDeserializer<?>) typeAdapter : null;
      $Gson$Preconditions.checkArgument(serializerFactory != null || deserializerFactory != null);
      this.typeToken = typeToken;
      this.exactMatch = matchRawType;
      this.rawType = rawClass;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      // With a token, a type matches if it equals the token, or, when exactMatch is set, if its
      // raw class is the token's type. For example, a token for plain Foo with exactMatch set also
      // matches a request for Foo<Bar>. Without a token, any type whose raw class is rawType or a
      // subtype of it matches.
      boolean matches = typeToken != null
                        ? typeToken.equals(type) || (exactMatch && typeToken.getType() == type.getRawType())
                        : rawType.isAssignableFrom(type.getRawType());

      // Returning null for a non-matching type lets Gson try its next factory. The requested type,
      // not the factory's token, goes into the new adapter, so both the delegate lookup and the
      // deserializer see that exact type.
      return matches ? new ReflectiveTypeAdapter<T>((JsonSerializer<T>) serializerFactory, (JsonDeserializer<T>) deserializerFactory, gson, type, this)
                     : null;
    }
  }
}
