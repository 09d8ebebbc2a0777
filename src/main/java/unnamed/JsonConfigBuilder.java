package unnamed;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use this to configure and create a {@link JsonConverter}.
 */
public final class JsonConfigBuilder {

    public GsonExcluder excluder = GsonExcluder.INSTANCE;
    public LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
    public FieldNameResolver fieldNamingStrategy = FieldNamingPolicy.IDENTITY;

    public final Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<>();
    public final List<TypeAdapterFactory> factories = new ArrayList<>();
    public final List<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();

    public int dateStyle = DateFormat.DEFAULT;
    public int timeStyle = DateFormat.DEFAULT;
    public boolean serializeNulls = false;
    public boolean htmlSafe = true;

    /**
     * Creates a {@link JsonConverter} based on the current configuration. This method does not
     * change this {@code JsonConfigBuilder} instance and hence can be called multiple times.
     *
     * @return an instance configured with the options currently set in this builder
     */
    public JsonConverter build() {

        // Room for both registered factory lists plus the three date adapters that may be added
        // below.
        final int capacity = factories.size() + hierarchyFactories.size() + 3;
        final List<TypeAdapterFactory> factories = new ArrayList<>(capacity);

        factories.addAll(this.factories);
        // Works on a local copy reversed, so later registrations come first and this builder's
        // list keeps its order.
        Collections.reverse(factories);

        // Hierarchy factories are copied and reversed the same way, then placed after all
        // single-type factories.
        final List<TypeAdapterFactory> singleTypeFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(singleTypeFactories);
        factories.addAll(singleTypeFactories);

        final int dateStyle = this.dateStyle;
        final int timeStyle = this.timeStyle;
        // Date adapters are added only when both styles are set. If either is DEFAULT, none of the
        // three are added.
        if (dateStyle != DateFormat.DEFAULT && timeStyle != DateFormat.DEFAULT) {
            TypeAdapterFactory dateAdapter = new SingleTypeAdapterFactory(Date.class,
                    new DefaultDateTypeAdapter(Date.class, dateStyle, timeStyle));
            TypeAdapterFactory timestampAdapter = new SingleTypeAdapterFactory(Timestamp.class,
                    new DefaultDateTypeAdapter(Timestamp.class, dateStyle, timeStyle));
            TypeAdapterFactory dateAdapterFactory =
                    new SingleTypeAdapterFactory(java.sql.Date.class, new DefaultDateTypeAdapter(
                            java.sql.Date.class, dateStyle, timeStyle));

            factories.add(dateAdapter);
            factories.add(timestampAdapter);
            factories.add(dateAdapterFactory);
        }

        // The combined list is rebuilt on each call, which is why build can run repeatedly. The
        // builder's own lists are passed as well.
        return new JsonConverter(excluder,
                fieldNamingStrategy,
                instanceCreators,
                false,
                serializeNulls,
                false,
                htmlSafe,
                false,
                false,
                false,
                longSerializationPolicy,
                null,
                dateStyle,
                timeStyle,
                this.factories,
                this.hierarchyFactories,
                factories);
    }

    /**
     * Registers a serializer, deserializer, instance creator or type adapter for {@code baseType}.
     *
     * @param baseType the type the adapter is registered for
     * @param typeAdapter the serializer, deserializer, instance creator or type adapter
     * @return a reference to this {@code JsonConfigBuilder} object to fulfill the "Builder" pattern
     */
    public JsonConfigBuilder registerTypeAdapter(Type baseType, Object typeAdapter) {
        // typeAdapter must be at least one of these four kinds.
        DebugToolsManager2.check(typeAdapter instanceof TypedSerializer
                || typeAdapter instanceof ValueDeserializer
                || typeAdapter instanceof InstanceCreator<?>
                || typeAdapter instanceof ValueAdapter);

        boolean isSerializer = (typeAdapter instanceof TypedSerializer);
        boolean isDeserializer = (typeAdapter instanceof ValueDeserializer);

        if (typeAdapter instanceof InstanceCreator<?>) {
            @SuppressWarnings("unchecked")
            InstanceCreator<?> creator = (InstanceCreator<?>) typeAdapter;
            // A later creator registered for the same baseType replaces the earlier one.
            instanceCreators.put(baseType, creator);
        }

        // An object that is both serializer and deserializer still gets only one factory here.
        if (isSerializer || isDeserializer) {
            TypeToken<?> typeToken = new TypeToken<>(baseType);
            // The flag is true only when baseType equals its raw type, as for a plain non-generic
            // class.
            factories.add(new TreeTypeAdapter.SingleTypeFactory(typeAdapter, typeToken, typeToken.type == typeToken.rawType, null));
        }

        if (typeAdapter instanceof ValueAdapter) {
            // An object that is also a serializer or deserializer gets a second factory here.
            factories.add(new TokenAdapterFactory(new TypeToken<>(baseType), (ValueAdapter) typeAdapter));
        }

        return this;
    }
}
