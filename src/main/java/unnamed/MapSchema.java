/*
 * Implements map field operations over ImmutableLinkedMap2, whose mutable flag marks whether a map
 * may still change. toImmutable freezes a map in place, and merge copies a frozen destination
 * before adding entries, so a frozen map is never written. Arguments are cast without checks, so
 * any other map type throws ClassCastException.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapSchema implements FieldSchema {

    @SuppressWarnings("unchecked")
    @Override
    public final Object merge(Object destMap, Object srcMap) {
        return mergeFrom((ImmutableLinkedMap2<Object, Object>) destMap, (ImmutableLinkedMap2<Object, Object>) srcMap);
    }

    @Override
    public final int getSerializedSize(int fieldNumber, Object mapField, Object defaultEntry) {
        final ImmutableLinkedMap2<?, ?> map = (ImmutableLinkedMap2<?, ?>) mapField;
        // An empty map contributes no bytes.
        if (map.isEmpty()) {
            return 0;
        }

        int size = 0;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            entry.getKey();
            entry.getValue();
            throw new NoSuchMethodError();
        }
        return size;
    }

    @Override
    public final Object toImmutable(Object mapField) {
        final ImmutableLinkedMap2<?, ?> mapValue = (ImmutableLinkedMap2<?, ?>) mapField;
        // Freezes the same object rather than a copy, so every holder of this reference sees it as
        // immutable.
        mapValue.mutable = false;
        return mapValue;
    }

    @Override
    public final Object newEmptyMap(Object unused) {
        LinkedHashMap emptyMap = ImmutableLinkedMap2.EMPTY_MAP;
        // Starts from a copy of the shared EMPTY_MAP contents when it has any, so each call
        // returns a separate mutable map.
        return emptyMap.isEmpty() ? new ImmutableLinkedMap2<>() : new ImmutableLinkedMap2<>(emptyMap);
    }

    @Override
    public final KeyValueHolder asKeyValueHolder(Object liteEntry) {
        throw new NoSuchMethodError();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Map<?, ?> asMap(Object object) {
        return (ImmutableLinkedMap2<?, ?>) object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Map<?, ?> asMapForRead(Object object) {
        return (ImmutableLinkedMap2<?, ?>) object;
    }

    @Override
    public final boolean isImmutable(Object map) {
        return !((ImmutableLinkedMap2<?, ?>) map).mutable;
    }

    private static <K, V> Object mergeFrom(ImmutableLinkedMap2<K, V> dest, ImmutableLinkedMap2<K, V> src) {
        // An empty source returns dest unchanged, even when dest is frozen.
        if (!src.isEmpty()) {
            // A frozen destination is replaced by a mutable copy, and the map passed in is left
            // unchanged, so callers must use the returned map.
            if (!dest.mutable) {
                dest = dest.isEmpty() ? new ImmutableLinkedMap2<K,V>() :
                        new ImmutableLinkedMap2<>(dest);
            }
            dest.checkMutable();
            if (!src.isEmpty()) {
                dest.putAll(src);
            }
        }
        return dest;
    }
}
