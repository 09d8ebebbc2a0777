/*
 * Gson TypeAdapterFactory that drops whole classes from JSON. A class is dropped when it is
 * anonymous or local and not an enum, or when a ClassFilter in the matching strategy list accepts
 * it. Serialization and deserialization are decided separately. Excluded values are written as
 * JSON null and skipped on reading. For every other type, the real adapter is fetched lazily,
 * skipping this factory.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class GsonExcluder implements TypeAdapterFactory, Cloneable {

    public static final GsonExcluder INSTANCE = new GsonExcluder();
    public boolean requireExpose;
    /**
     * serialization setting.
     */
    public List<ClassFilter> serializationStrategies = Collections.<ClassFilter>emptyList();
    /**
     * deserialization setting.
     */
    public List<ClassFilter> deserializationStrategies = Collections.<ClassFilter>emptyList();

    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        boolean anonymousOrLocal = isAnonymousOrLocal(rawType);
        // The serialization list decides excludeClass, which is used by write. The deserialization
        // list decides excludeClass2, which is used by read. With the default empty lists, only
        // anonymous and local classes are excluded.
        boolean excludeClass = anonymousOrLocal || isExcludedClass(rawType, true);
        boolean excludeClass2 = anonymousOrLocal || isExcludedClass(rawType, false);
        if (excludeClass || excludeClass2) {
            final boolean f1 = excludeClass2;
            final boolean f2 = excludeClass;
            return new TypeAdapter<T>() {
                private TypeAdapter<T> delegate;

                @Override
                public T read(JsonReader in) throws IOException {
                    if (f1) {
                        in.skipValue();
                        return null;
                    }
                    TypeAdapter<T> delegate = this.delegate;
                    if (delegate == null) {
                        // getDelegateAdapter skips this factory and returns the next adapter Gson
                        // would use. Asking Gson for the plain adapter would return this wrapper
                        // again.
                        delegate = gson.getDelegateAdapter(GsonExcluder.this, type);
                        this.delegate = delegate;
                    }
                    return delegate.read(in);
                }

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (f2) {
                        out.nullValue();
                        return;
                    }
                    TypeAdapter<T> delegate = this.delegate;
                    if (delegate == null) {
                        delegate = gson.getDelegateAdapter(GsonExcluder.this, type);
                        this.delegate = delegate;
                    }
                    delegate.write(out, value);
                }
            };
        }
        // Returning null tells Gson that this factory does not handle the type, so Gson tries the
        // next factory.
        return null;
    }

    @Override
    public GsonExcluder clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares both strategy lists with the
            // original. The class implements Cloneable, so the catch branch is unreachable.
            return (GsonExcluder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns true on the first filter that accepts the class. An empty list returns false.
     */
    public final boolean isExcludedClass(Class<?> clazz, boolean serialize) {
        List<ClassFilter> list = serialize ? this.serializationStrategies : this.deserializationStrategies;
        for (ClassFilter filter : list) {
            if (filter.isSupportedClass(clazz)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isAnonymousOrLocal(Class<?> clazz) {
        // Enum constants that have their own bodies compile to anonymous classes. The Enum check
        // keeps those constants from being treated as anonymous and excluded.
        return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
    }
}
