/*
 * Builds Gson adapters for Map types. create resolves the key and value types, picks an adapter
 * for each and a map provider, and wraps them in MapAdapter. MapAdapter reads either a JSON object
 * or an array of [key, value] arrays into a fresh map, and it rejects duplicate keys. It writes an
 * object unless complexMapKeys is on and some key serializes to a composite tree, in which case it
 * writes the array form.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

public final class MapTypeAdapterFactory implements TypeAdapterFactory
{
    /**
     * False writes keys with String.valueOf; true serializes each key through its adapter first,
     * which may switch the output to the array form.
     */
    public final boolean complexMapKeys;
    public final ContactStore constructorFactory;
    
    public MapTypeAdapterFactory(final ContactStore constructorFactory, final boolean complexMapKeys) {
        this.constructorFactory = constructorFactory;
        this.complexMapKeys = complexMapKeys;
    }
    
    @Override
    public <T> ValueAdapter<T> create(final Gson gson, final TypeToken<T> typeToken) {
        final Type type = typeToken.type;
        // A null result tells the caller this factory does not handle non-Map types.
        if (!Map.class.isAssignableFrom(typeToken.rawType)) {
            return null;
        }
        final Class<?> rawType = BarcodeDigits.getRawType(type);
        Type[] types;
        if (type == Properties.class) {
            // Properties keys and values are strings
            types = new Type[]{String.class, String.class};
        }
        else {
            final Type mapType = BarcodeDigits.getSupertype(type, rawType, Map.class);
            // A raw Map supertype carries no type arguments, so both key and value fall back to
            // Object.
            if (mapType instanceof ParameterizedType) {
                types = ((ParameterizedType)mapType).getActualTypeArguments();
            }
            else {
                types = new Type[]{Object.class, Object.class};
            }
        }
        final Type keyType = types[0];
        // Boolean keys use the string-form boolean adapter, since JSON object names are strings.
        final ValueAdapter keyAdapter = keyType != boolean.class && keyType != Boolean.class ? gson.getAdapter(new TypeToken<>(keyType)) : TypeAdapters.BOOLEAN_AS_STRING;
        final Type valueType = types[1];
        final ValueAdapter valueAdapter = gson.getAdapter(new TypeToken<>(valueType));
        // The map provider is looked up for the full declared type, not for Map itself.
        final ValueProvider mapConstructor = this.constructorFactory.get(typeToken);
        return new MapAdapter(gson, types[0], keyAdapter, types[1], valueAdapter, mapConstructor);
    }
    
    public final class MapAdapter<K, V> extends ValueAdapter<Map<K, V>>
    {
        public final ValueAdapter<K> keyAdapter;
        public final ValueAdapter<V> valueAdapter;
        public final ValueProvider<? extends Map<K, V>> mapConstructor;
        
        public MapAdapter(final Gson gson, final Type type, final ValueAdapter<K> valueAdapter, final Type type2, final ValueAdapter<V> valueAdapter2, final ValueProvider<? extends Map<K, V>> mapConstructor) {
            // Both adapters are wrapped with their declared types in RuntimeTypeAdapter before
            // use.
            this.keyAdapter = new RuntimeTypeAdapter<K>(gson, valueAdapter, type);
            this.valueAdapter = new RuntimeTypeAdapter<V>(gson, valueAdapter2, type2);
            this.mapConstructor = mapConstructor;
        }
        
        @Override
        public Map<K, V> read(final JsonInput jsonInput) throws IOException {
            final JsonToken peek = jsonInput.peek();
            Map map;
            // A JSON null yields a null map rather than an empty one.
            if (peek == JsonToken.NULL) {
                jsonInput.nextNull();
                map = null;
            }
            else {
                // A new map is created for every read, and entries are put in input order.
                final Map map2 = this.mapConstructor.getValue();
                // Array form: each element is a two-item array, so [[1,"a"],[2,"b"]] becomes {1=a,
                // 2=b}. The key and then the value are read inside that inner array.
                if (peek == JsonToken.BEGIN_ARRAY) {
                    jsonInput.beginArray();
                    while (jsonInput.hasNext()) {
                        jsonInput.beginArray();
                        final K read = this.keyAdapter.read(jsonInput);
                        // put returns the previous value, so a non-null return means the key was
                        // already present and the read fails.
                        if (map2.put(read, this.valueAdapter.read(jsonInput)) != null) {
                            throw new ConfigurationException(Concat.concat("duplicate key: ", read));
                        }
                        jsonInput.endArray();
                    }
                    jsonInput.endArray();
                    map = map2;
                }
                else {
                    jsonInput.beginObject();
                    while (jsonInput.hasNext()) {
                        Objects.requireNonNull((JsonInput.Marker)ContextHolder.instance);
                        // For a tree reader, the next entry is pushed as two values: the value
                        // first, then the key on top. The key adapter therefore reads the name as
                        // an ordinary value, and the value adapter reads next.
                        if (jsonInput instanceof TreeJsonReader) {
                            final TreeJsonReader treeJsonReader = (TreeJsonReader)jsonInput;
                            treeJsonReader.promoteNameToValue(JsonToken.NAME);
                            final Map.Entry<String, JsonValue> entry = (Map.Entry<String, JsonValue>)((Iterator<Object>)treeJsonReader.entryIterator()).next();
                            treeJsonReader.pushValue(entry.getValue());
                            treeJsonReader.pushValue(new JsonPrimitive(entry.getKey()));
                        }
                        else {
                            int peeked;
                            // A zero peeked code means nothing is buffered yet, so doPeek fills it
                            // before the check.
                            if ((peeked = jsonInput.peeked) == 0) {
                                peeked = jsonInput.doPeek();
                            }
                            // Each of the three accepted name codes is swapped for a value code,
                            // so the key adapter consumes the name as a string; any other code is
                            // not a name and fails.
                            if (peeked == 13) {
                                jsonInput.peeked = 9;
                            }
                            else if (peeked == 12) {
                                jsonInput.peeked = 8;
                            }
                            else {
                                if (peeked != 14) {
                                    throw new IllegalStateException(StringBuilderUtils.builderOf("Expected a name but was ").append(jsonInput.peek()).append(jsonInput.locationString()).toString());
                                }
                                jsonInput.peeked = 10;
                            }
                        }
                        final K read2 = this.keyAdapter.read(jsonInput);
                        if (map2.put(read2, this.valueAdapter.read(jsonInput)) != null) {
                            throw new ConfigurationException(Concat.concat("duplicate key: ", read2));
                        }
                    }
                    jsonInput.endObject();
                    map = map2;
                }
            }
            return (Map<K, V>)map;
        }
        
        @Override
        public void write(final JsonOutput jsonOutput, final Map<K, V> map) throws IOException {
            // A null map is written as JSON null.
            if (map == null) {
                jsonOutput.nullValue();
                return;
            }
            // Simple mode: names come from String.valueOf, so a null key becomes the name "null"
            // and a key 1.5 becomes "1.5".
            if (!MapTypeAdapterFactory.this.complexMapKeys) {
                jsonOutput.beginObject();
                for (final Map.Entry<K, V> entry : map.entrySet()) {
                    jsonOutput.name(String.valueOf(entry.getKey()));
                    this.valueAdapter.write(jsonOutput, entry.getValue());
                }
                jsonOutput.endObject();
                return;
            }
            // Complex mode first serializes every key to a tree, keeping key trees and values in
            // two lists at matching indexes.
            final ArrayList list = new ArrayList(map.size());
            final ArrayList<V> list2 = new ArrayList<>(map.size());
            int n = 0;
            for (final Map.Entry<K, V> entry2 : map.entrySet()) {
                final ValueAdapter<K> keyAdapter = this.keyAdapter;
                final K key = entry2.getKey();
                Objects.requireNonNull(keyAdapter);
                JsonValue jsonValue;
                try {
                    final TreeJsonWriter treeJsonWriter = new TreeJsonWriter();
                    keyAdapter.write(treeJsonWriter, key);
                    jsonValue = treeJsonWriter.getResult();
                }
                catch (IOException ex) {
                    // Tree writing reports failure as IOException, which is rethrown wrapped in
                    // RevokeException.
                    throw new RevokeException(ex);
                }
                list.add(jsonValue);
                list2.add(entry2.getValue());
                Objects.requireNonNull(jsonValue);
                // Set once any key tree is a CompositePropertyList or NamedValueMap and never
                // cleared, so a single such key switches the whole map to the array form.
                n |= ((!(jsonValue instanceof CompositePropertyList) && !(jsonValue instanceof NamedValueMap)) ? 0 : 1);
            }
            int i = 0;
            if (n != 0) {
                // Writes [[key, value], ...], the same shape that read accepts in its array
                // branch.
                jsonOutput.beginArray();
                for (int size = list.size(), j = 0; j < size; ++j) {
                    jsonOutput.beginArray();
                    TypeAdapters.JSON_ELEMENT.write(jsonOutput, (JsonValue)list.get(j));
                    this.valueAdapter.write(jsonOutput, list2.get(j));
                    jsonOutput.endArray();
                }
                jsonOutput.endArray();
            }
            else {
                // Otherwise each key tree becomes an object name: number 7 gives "7", true gives
                // "true", a string stays as is, and SingletonMarker gives "null".
                jsonOutput.beginObject();
                int size2 = list.size();
                while (i < size2) {
                    final JsonValue jsonValue2 = (JsonValue)list.get(i);
                    Objects.requireNonNull(jsonValue2);
                    String str;
                    if (jsonValue2 instanceof JsonPrimitive) {
                        final JsonPrimitive asJsonPrimitive = jsonValue2.getAsJsonPrimitive();
                        final Object value = asJsonPrimitive.value;
                        if (value instanceof Number) {
                            str = String.valueOf(asJsonPrimitive.getAsNumber());
                        }
                        else if (value instanceof Boolean) {
                            str = Boolean.toString(asJsonPrimitive.getAsBoolean());
                        }
                        else {
                            if (!(value instanceof String)) {
                                // Any other primitive or tree kind stops with AssertionError.
                                throw new AssertionError();
                            }
                            str = asJsonPrimitive.getAsString();
                        }
                    }
                    else {
                        if (!(jsonValue2 instanceof SingletonMarker)) {
                            throw new AssertionError();
                        }
                        str = "null";
                    }
                    jsonOutput.name(str);
                    this.valueAdapter.write(jsonOutput, list2.get(i));
                    ++i;
                }
                jsonOutput.endObject();
            }
        }
    }
}
