/*
 * Builds Gson type adapters for types whose raw class carries a TypeBinding annotation. Gson calls
 * create for each type it needs, and create returns null for unannotated types so Gson moves on to
 * other factories. For annotated types it hands off to createFromAnnotation. That method
 * instantiates the class named by the annotation through the ConstructorConstructor and turns it
 * into an adapter, depending on which of four Gson interfaces it implements. It then wraps the
 * adapter for null safety if the annotation asks for it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.ConstructorConstructor;

/**
 * Used when a {@link TypeBinding} annotation is placed on a type (typically a field type,
 * but also when the annotation is placed on a class).
 */
public final class AnnotationAdapterFactory implements TypeAdapterFactory {
  /**
   * Used to instantiate the annotation's value class; create passes this field to
   * createFromAnnotation.
   */
  public final ConstructorConstructor constructorConstructor;

  public AnnotationAdapterFactory(ConstructorConstructor constructorConstructor) {
    this.constructorConstructor = constructorConstructor;
  }

  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
    @SuppressWarnings("unchecked")
    TypeBinding annotation = typeToken.getRawType().getAnnotation(TypeBinding.class);
    if (annotation == null) {
      return null;
    }
    // The annotation is looked up only on the raw class, so the token's generic arguments do not
    // affect whether this factory applies.
    return (TypeAdapter<T>) createFromAnnotation(constructorConstructor, gson, typeToken, annotation);
  }

  public TypeAdapter<?> createFromAnnotation(ConstructorConstructor constructorConstructor, Gson gson,
                                         TypeToken<?> type, TypeBinding annotation) {
    Class<?> value = annotation.value();

    TypeAdapter<?> typeAdapter;
    // The bound class is instantiated anew on every call, so each requested type gets its own
    // adapter, factory or serializer instance.
    Object instance = constructorConstructor.get(TypeToken.get(value)).construct();
    if (instance instanceof TypeAdapter) {
      typeAdapter = (TypeAdapter<?>) instance;
    } else if (instance instanceof TypeAdapterFactory) {
      // A nested factory may itself return null for this type; that null passes through unwrapped
      // and is returned as is.
      typeAdapter = ((TypeAdapterFactory) instance).create(gson, type);
    } else if (instance instanceof JsonSerializer || instance instanceof JsonDeserializer) {
      JsonSerializer<?> serializer = instance instanceof JsonSerializer
              ? (JsonSerializer<?>) instance
              : null;
      JsonDeserializer<?> deserializer = instance instanceof JsonDeserializer
              ? (JsonDeserializer<?>) instance
              : null;
      // A class implementing only one of the two interfaces leaves the other argument null here.
      typeAdapter = new ReflectiveTypeAdapter(serializer, deserializer, gson, type, null);
    } else {
      throw new IllegalArgumentException("Invalid attempt to bind an instance of "
              + instance.getClass().getName() + " as a @JsonAdapter for " + type.toString()
              + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory,"
              + " JsonSerializer or JsonDeserializer.");
    }

    // The null check keeps a null result from a nested factory from being wrapped.
    if (typeAdapter != null && annotation.nullSafe()) {
      typeAdapter = new NullSafeTypeAdapter(typeAdapter);
    }

    return typeAdapter;
  }
}
