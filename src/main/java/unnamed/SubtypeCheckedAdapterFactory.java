/*
 * Gson factory that applies one adapter to a base type and all its subtypes. On read, it checks
 * that the decoded object really matches the requested subtype.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class SubtypeCheckedAdapterFactory implements TypeAdapterFactory {
    public final Class baseType;
    public final TypeAdapter valueAdapter;

    public SubtypeCheckedAdapterFactory(Class baseType, TypeAdapter valueAdapter) {
        this.baseType = baseType;
        this.valueAdapter = valueAdapter;
    }

    @Override
    public <T2> TypeAdapter<T2> create(final Gson gson, TypeToken<T2> type) {
        final Class<? super T2> rawType = type.getRawType();
        if (!baseType.isAssignableFrom(rawType)) {
            // Returning null makes Gson move on to the next factory for types outside the
            // hierarchy.
            return null;
        }

        return (TypeAdapter<T2>) new TypeAdapter<Object>() {
            @Override public Object read(JsonReader in) throws IOException {
                Object value = valueAdapter.read(in);
                // Null passes through unchecked. For example, with base Number, a request for
                // Integer whose adapter yields a Double throws ConfigurationException naming both
                // classes.
                if (value != null && !rawType.isInstance(value)) {
                    throw new ConfigurationException("Expected a " + rawType.getName()
                            + " but was " + value.getClass().getName());
                }
                return value;
            }

            @Override public void write(JsonWriter out, Object value) throws IOException {
                // Writing is not checked; the value goes straight to the shared adapter.
                valueAdapter.write(out, value);
            }
        };
    }

    @Override public String toString() {
        return "Factory[typeHierarchy=" + baseType.getName()
                + ",adapter=" + valueAdapter + "]";
    }
}
