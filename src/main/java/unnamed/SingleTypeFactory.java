package unnamed;

/**
 * Returns the given adapter only for the exact type it was created with.
 */
public final class SingleTypeFactory implements TypeAdapterFactory {
  public final TypeToken<?> typeToken;
  public final ValueAdapter<?> adapter;

  public SingleTypeFactory(TypeToken<?> typeToken, ValueAdapter<?> adapter) {
    this.typeToken = typeToken;
    this.adapter = adapter;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> ValueAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Matches by exact TypeToken equality, so subtypes and other parameterizations get null.
    return type.equals(typeToken) ? (ValueAdapter<T>) adapter : null;
  }
}
