/*
 * Lets Gson use one prebuilt adapter for one type; for any other type it returns null, so Gson
 * moves on to its next factory.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Returns the given adapter only for the exact type it was created with.
 */
public final class SingleTypeFactory implements TypeAdapterFactory {
  public final TypeToken<?> typeToken;
  public final TypeAdapter<?> adapter;

  public SingleTypeFactory(TypeToken<?> typeToken, TypeAdapter<?> adapter) {
    this.typeToken = typeToken;
    this.adapter = adapter;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // TypeToken equality compares the full type, so subtypes and other type arguments do not
    // match.
    return type.equals(typeToken) ? (TypeAdapter<T>) adapter : null;
  }
}
