/*
 * Builds JSON adapters for plain classes by reflection. create looks up an instance factory for
 * the type and collects the fields that may be written or read, keyed by JSON name, from the class
 * up through each superclass. The adapter reads an object by creating an instance and filling the
 * matching fields marked for reading, and it skips unknown names. It writes by emitting, in
 * collected order, each bound field that reports itself serialized. Filtering comes from the
 * excluder, names come from the naming policy or AlternateKey, and per-field adapters come from
 * TypeBinding or the Gson context.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Type adapter factory that reflects over the fields of a class.
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Supplies the instance factory in create and is also passed along when a TypeBinding adapter
     * is looked up.
     */
    public final ContactStore constructorConstructor;
    public final FieldNameResolver fieldNamingPolicy;
    public final GsonExcluder excluder;
    public final AnnotationAdapterFactory jsonAdapterFactory;
    public final ReflectionAccessor2 accessorRegistry = ReflectionAccessor2.INSTANCE;

    public ReflectiveTypeAdapterFactory(ContactStore constructorConstructor, FieldNameResolver fieldNamingPolicy,
            GsonExcluder excluder, AnnotationAdapterFactory jsonAdapterFactory) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    /**
     * Returns whether the field takes part in serialization (or deserialization).
     */
    public boolean excludeField(Field f, boolean serialize) {
        // Returns true only when every check passes, and the first rejecting check returns false.
        // For example, a transient String field returns false at the modifier check even when no
        // rules exist.
        GsonExcluder excluder = this.excluder;
        Class<?> fieldType = f.getType();
        boolean excludedByClass = excluder.isAnonymousOrLocal(fieldType) || excluder.isExcludedClass(fieldType, serialize);
        if (excludedByClass) {
            return false;
        }
        // static and transient fields are never bound
        if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) {
            return false;
        }
        // When exposure is required, a field needs ExposedField with this direction's flag set.
        // One marked serialize true and deserialize false is kept for writing only.
        if (excluder.requireExpose) {
            ExposedField exposed = f.getAnnotation(ExposedField.class);
            if (exposed == null || (serialize ? !exposed.serialize() : !exposed.deserialize())) {
                return false;
            }
        }
        if (excluder.isAnonymousOrLocal(f.getType())) {
            return false;
        }
        // Rules are chosen per direction, and the descriptor is only built when there are rules to
        // test.
        List<FieldExclusionRule> rules = serialize ? excluder.serializationRules : excluder.deserializationRules;
        if (!rules.isEmpty()) {
            FieldDescriptor descriptor = new FieldDescriptor(f);
            for (FieldExclusionRule rule : rules) {
                if (rule.shouldSkipField(descriptor)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public <T> ValueAdapter<T> create(Gson gson, final TypeToken<T> type) {
        Class<? super T> raw = type.rawType;

        // Primitive raw types fail this check, and returning null leaves them to other factories
        // in the Gson context.
        if (!Object.class.isAssignableFrom(raw)) {
            return null;
        }

        // The adapter calls this factory once for each non-null object it reads.
        ValueProvider<T> constructor = constructorConstructor.get(type);

        return new ReflectiveTypeAdapter<T>(constructor, computeBoundFields(gson, type, raw));
    }

    private Map<String, BoundField> computeBoundFields(Gson context, TypeToken<?> type, Class<?> raw) {
        // Insertion order is kept, so writing emits subclass fields first, in the order reflection
        // returned them, then superclass fields.
        Map<String, BoundField> result = new LinkedHashMap<>();
        // Interfaces have no instance fields, so the map stays empty and the adapter writes an
        // empty object.
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = type.type;
        // Walks up to Object, resolving each superclass against the generic type seen so far.
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = excludeField(field, true);
                boolean deserialize = excludeField(field, false);
                // A field is bound if it is usable in either direction. One excluded only from
                // reading is still written, and the reverse also holds.
                if (!serialize && !deserialize) {
                    continue;
                }
                accessorRegistry.makeAccessible(field);
                // Resolves the field's generic type in the declaring type's context. For example,
                // a List<T> field in Holder<T> seen through Holder<String> yields List<String>.
                Type fieldType = $Gson$Types.resolve(type.type, raw, field.getGenericType());
                List<String> fieldNames = getFieldNames(field);
                BoundField previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = fieldNames.get(i);
                    if (i != 0) serialize = false; // only serialize the default name

                    final TypeToken<?> fieldTypeToken = new TypeToken<>(fieldType);
                    // Checks the primitive-to-wrapper table, so int counts as primitive but
                    // Integer does not.
                    final boolean isPrimitive = PrimitiveBoxing.primitiveToWrapper.containsKey(fieldTypeToken.rawType);
                    TypeBinding annotation = field.getAnnotation(TypeBinding.class);
                    ValueAdapter<?> valueAdapter = null;
                    if (annotation != null) {
                        // If the TypeBinding lookup yields null, the context's adapter is used
                        // instead and jsonAdapterPresent stays false.
                        valueAdapter = jsonAdapterFactory.getTypeAdapter(constructorConstructor, context, fieldTypeToken, annotation);
                    }
                    boolean jsonAdapterPresent = valueAdapter != null;
                    if (valueAdapter == null) {
                        valueAdapter = context.getAdapter(fieldTypeToken);
                    }
                    BoundField boundField =
                            new ReflectiveBoundField(this, name, serialize, deserialize, field, jsonAdapterPresent, valueAdapter,
                                    context, fieldTypeToken, isPrimitive);
                    // put returns the entry displaced under this name, and only the field's first
                    // collision is kept for the error message. An alternate repeating the field's
                    // own primary name, or a name already bound by a subclass field, triggers the
                    // exception below.
                    BoundField replaced = result.put(name, boundField);
                    if (previous == null) previous = replaced;
                }
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named "
                            + previous.jsonName);
                }
            }
            // Moves to the superclass, and resolving against type.type carries already-resolved
            // type arguments upward.
            type = new TypeToken<>($Gson$Types.resolve(type.type, raw, raw.getGenericSuperclass()));
            raw = type.rawType;
        }
        return result;
    }

    /**
     * Puts the serialized name first, then the alternates in annotation order. Without
     * AlternateKey, the naming policy translates the field. With value "id" and alternates
     * {"ID","_id"}, the list is [id, ID, _id], so only "id" is written while all three are read.
     */
    private List<String> getFieldNames(Field f) {
        AlternateKey annotation = f.getAnnotation(AlternateKey.class);
        if (annotation == null) {
            String name = fieldNamingPolicy.translateName(f);
            return Collections.singletonList(name);
        }

        String serializedName = annotation.value();
        String[] alternates = annotation.alternate();
        if (alternates.length == 0) {
            return Collections.singletonList(serializedName);
        }

        List<String> fieldNames = new ArrayList<>(alternates.length + 1);
        fieldNames.add(serializedName);
        for (String alternate : alternates) {
            fieldNames.add(alternate);
        }
        return fieldNames;
    }

    /**
     * Links one JSON name to a field. A field with alternates gets one instance per name, and
     * every instance after the first has serialized false.
     */
    public abstract static class BoundField {
        public final String jsonName;
        public final boolean serialized;
        public final boolean deserialized;

        public BoundField(String jsonName, boolean serialized, boolean deserialized) {
            this.jsonName = jsonName;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }

        public abstract boolean isSerialized(Object value) throws IOException, IllegalAccessException;

        public abstract void write(JsonOutput out, Object value) throws IOException, IllegalAccessException;

        public abstract void read(JsonInput in, Object value) throws IOException, IllegalAccessException;
    }


    /**
     * Reads and writes objects through their bound fields.
     */
    public static final class ReflectiveTypeAdapter<T> extends ValueAdapter<T> {
        public final ValueProvider<T> objectConstructor;
        public final Map<String, BoundField> boundFields;

        public ReflectiveTypeAdapter(ValueProvider<T> objectConstructor, Map<String, BoundField> fields) {
            this.objectConstructor = objectConstructor;

            this.boundFields = fields;
        }

        @Override
        public T read(JsonInput in) throws IOException {
            // A JSON null yields null without calling the instance factory.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            T instance = objectConstructor.getValue();

            try {
                in.beginObject();

                while (in.hasNext()) {
                    String name = in.nextName();
                    BoundField field = boundFields.get(name);
                    // Unknown names and names bound only for writing are skipped together with
                    // their values.
                    if (field == null || !field.deserialized) {
                        in.skipValue();
                        continue;
                    }

                    field.read(in, instance);
                }
            } catch (IllegalStateException e) {
                // Any IllegalStateException during reading is rethrown as ConfigurationException.
                throw new ConfigurationException(e);
            } catch (IllegalAccessException e) {
                // Treated as impossible because each field was made accessible when it was bound.
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }

        @Override
        public void write(JsonOutput out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginObject();
            try {
                for (BoundField boundField : boundFields.values()) {
                    // Each bound field decides per value whether it is written, and its name is
                    // emitted only in that case.
                    if (boundField.isSerialized(value)) {
                        out.name(boundField.jsonName);
                        boundField.write(out, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
