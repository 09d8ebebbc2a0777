package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A class for holding {@literal & } creating mappings from primitive types to their
 * corresponding wrapper types.
 */
public final class PrimitiveBoxing {
    /** Map with primitive wrapper type as key and corresponding primitive type as value, for example: Integer.class -> int.class. */
    public static final Map<Class<?>, Class<?>> wrapperToPrimitive;
    /** Map with primitive type as key and corresponding wrapper type as value, for example: int.class -> Integer.class. */
    public static final Map<Class<?>, Class<?>> primitiveToWrapper;

    static {
        // Nine entries, including void. Capacity 16 stays under its default resize threshold of
        // 12.
        Map<Class<?>, Class<?>> primToWrap = new HashMap<>(16);
        Map<Class<?>, Class<?>> wrapToPrim = new HashMap<>(16);

        primToWrap.put(Boolean.TYPE, Boolean.class);
        primToWrap.put(Byte.TYPE, Byte.class);
        primToWrap.put(Character.TYPE, Character.class);
        primToWrap.put(Double.TYPE, Double.class);
        primToWrap.put(Float.TYPE, Float.class);
        primToWrap.put(Integer.TYPE, Integer.class);
        primToWrap.put(Long.TYPE, Long.class);
        primToWrap.put(Short.TYPE, Short.class);
        primToWrap.put(Void.TYPE, Void.class);

        // The reverse map is built from the forward map, so every pair appears in both.
        for (Map.Entry<Class<?>, Class<?>> entry : primToWrap.entrySet()) {
            Class<?> prim = entry.getKey();
            Class<?> wrap = entry.getValue();
            wrapToPrim.put(wrap, prim);
        }

        // Read-only views over maps that are used only in this block.
        wrapperToPrimitive = Collections.unmodifiableMap(wrapToPrim);
        primitiveToWrapper = Collections.unmodifiableMap(primToWrap);
    }

    /**
     * Wraps given type, which, if primitive, returns boxed wrapper.
     *
     * @param type Type to be wrapped.
     * @param <T>  Type.
     * @return {@link Class} of wrapped type if primitive, otherwise type itself.
     */
    public static <T> Class<T> wrap(Class<T> type) {
        // A null type throws NullPointerException. int.class gives Integer.class, and String.class
        // comes back unchanged.
        Class<T> wrappedClass = (Class<T>) primitiveToWrapper.get(Objects.requireNonNull(type));
        return wrappedClass != null ? wrappedClass : type;
    }
}
