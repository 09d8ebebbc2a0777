package unnamed;

/**
 * Used when a {@link TypeBinding} annotation is placed on a type (typically a field type,
 * but also when the annotation is placed on a class).
 */
public final class AnnotationAdapterFactory implements TypeAdapterFactory {
  public final ContactStore constructorConstructor;

  public AnnotationAdapterFactory(ContactStore constructorConstructor) {
    this.constructorConstructor = constructorConstructor;
  }

  /**
   * Returns null for types without TypeBinding, so other factories can handle them.
   */
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
    @SuppressWarnings("unchecked")
    TypeBinding annotation = typeToken.rawType.getAnnotation(TypeBinding.class);
    if (annotation == null) {
      return null;
    }
    return (TypeAdapter<T>) createFromAnnotation(constructorConstructor, gson, typeToken, annotation);
  }

  public TypeAdapter<?> createFromAnnotation(ContactStore constructorConstructor, Gson gson,
                                         TypeToken<?> type, TypeBinding annotation) {
    Class<?> value = annotation.value();

    TypeAdapter<?> typeAdapter;
    // The annotation's class is instantiated through the constructor store, so it needs a
    // constructor that store can use.
    Object instance = constructorConstructor.get(new TypeToken<>(value)).construct();
    if (instance instanceof TypeAdapter) {
      typeAdapter = (TypeAdapter<?>) instance;
    } else if (instance instanceof TypeAdapterFactory) {
      // A factory may return null; the null-safe wrapping below is then skipped and null is
      // returned.
      typeAdapter = ((TypeAdapterFactory) instance).create(gson, type);
    } else if (instance instanceof TypedSerializer || instance instanceof ValueDeserializer) {
      // Either half may be absent; a class implementing both supplies both.
      TypedSerializer<?> serializer = instance instanceof TypedSerializer
              ? (TypedSerializer<?>) instance
              : null;
      ValueDeserializer<?> deserializer = instance instanceof ValueDeserializer
              ? (ValueDeserializer<?>) instance
              : null;
      typeAdapter = new ReflectiveTypeAdapter(serializer, deserializer, gson, type, null);
    } else {
      throw new IllegalArgumentException("Invalid attempt to bind an instance of "
              + instance.getClass().getName() + " as a @JsonAdapter for " + type.toString()
              + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory,"
              + " JsonSerializer or JsonDeserializer.");
    }

    // When nullSafe is set, the adapter is wrapped so null values are handled outside the bound
    // adapter.
    if (typeAdapter != null && annotation.nullSafe()) {
      typeAdapter = new NullSafeAdapter(typeAdapter);
    }

    return typeAdapter;
  }
}
