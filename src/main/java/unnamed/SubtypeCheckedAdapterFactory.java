package unnamed;

import java.io.IOException;

/**
 * Serves one adapter for every subtype of baseType and checks that each value read is an instance
 * of the requested type.
 */
public final class SubtypeCheckedAdapterFactory implements TypeAdapterFactory {
    public final Class baseType;
    public final ValueAdapter valueAdapter;

    public SubtypeCheckedAdapterFactory(Class baseType, ValueAdapter valueAdapter) {
        this.baseType = baseType;
        this.valueAdapter = valueAdapter;
    }

    @Override
    public <T2> ValueAdapter<T2> create(final Gson gson, TypeToken<T2> type) {
        final Class<? super T2> rawType = type.rawType;
        // Returning null tells Gson that this factory does not handle the type.
        if (!baseType.isAssignableFrom(rawType)) {
            return null;
        }

        return (ValueAdapter<T2>) new ValueAdapter<Object>() {
            @Override public Object read(JsonInput in) throws IOException {
                Object value = valueAdapter.read(in);
                // Null passes through. A value of the wrong class throws ConfigurationException
                // naming both classes. Writes are not checked.
                if (value != null && !rawType.isInstance(value)) {
                    throw new ConfigurationException("Expected a " + rawType.getName()
                            + " but was " + value.getClass().getName());
                }
                return value;
            }

            @Override public void write(JsonOutput out, Object value) throws IOException {
                valueAdapter.write(out, value);
            }
        };
    }

    @Override public String toString() {
        return "Factory[typeHierarchy=" + baseType.getName()
                + ",adapter=" + valueAdapter + "]";
    }
}
