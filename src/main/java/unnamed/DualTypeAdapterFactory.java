/*
 * A Gson factory that gives one shared adapter to exactly two classes, baseType and subType. For
 * every other type it returns null, so Gson goes on to its other factories.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class DualTypeAdapterFactory implements TypeAdapterFactory {
  public final Class<?> baseType;
  public final Class<?> subType;
  public final TypeAdapter<?> adapter;

  public DualTypeAdapterFactory(Class<?> baseType, Class<?> subType, TypeAdapter<?> adapter) {
    this.baseType = baseType;
    this.subType = subType;
    this.adapter = adapter;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(Gson mapper, TypeToken<T> type) {
    // Raw classes are compared by identity. A subclass of baseType that is not subType gets null,
    // and type arguments are ignored.
    return type.getRawType() == baseType || type.getRawType() == subType ? (TypeAdapter<T>) adapter : null;
  }

  @Override public String toString() {
    return StringBuilderUtils.builderOf("Factory[type=")
        .append(baseType.getName())
        .append("+")
        .append(subType.getName())
        .append(",adapter=")
        .append(adapter)
        .append("]")
        .toString();
  }
}
