package unnamed;

public final class DualTypeAdapterFactory implements ValueAdapterFactory {
  public final Class<?> baseType;
  public final Class<?> subType;
  public final ValueAdapter<?> adapter;

  public DualTypeAdapterFactory(Class<?> baseType, Class<?> subType, ValueAdapter<?> adapter) {
    this.baseType = baseType;
    this.subType = subType;
    this.adapter = adapter;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> ValueAdapter<T> create(JsonMapper mapper, TypeKey<T> type) {
    // Compares exact raw types, so other subclasses do not match. Any other type returns null. The
    // same adapter instance serves both types through an unchecked cast.
    return type.rawType == baseType || type.rawType == subType ? (ValueAdapter<T>) adapter : null;
  }

  @Override public String toString() {
    return StringBuilders.builderOf("Factory[type=")
        .append(baseType.getName())
        .append("+")
        .append(subType.getName())
        .append(",adapter=")
        .append(adapter)
        .append("]")
        .toString();
  }
}
