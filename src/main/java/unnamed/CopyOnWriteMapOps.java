/*
 * Map operations over ImmutableLinkedMap, whose mutable flag marks whether writes are allowed.
 * Maps are frozen by clearing the flag, and merging copies a frozen target before adding entries.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CopyOnWriteMapOps implements MapFieldSchema {
    @Override
    public final Object toImmutable(Object source) {
        ImmutableLinkedMap newMap;
        LinkedHashMap empty = ImmutableLinkedMap.EMPTY;
        if (empty.isEmpty()) {
            newMap = new ImmutableLinkedMap();
        } else {
            newMap = new ImmutableLinkedMap(empty);
        }
        return newMap;
    }

    @Override
    public final Object toMutable(Object object) {
        ((ImmutableLinkedMap) object).mutable = false;
        return object;
    }

    @Override
    public final boolean isImmutable(Object object) {
        return !((ImmutableLinkedMap) object).mutable;
    }

    @Override
    public final Object mergeMaps(Object object, Object previous) {
        // previous holds the entries merged in and object is the target. An empty previous returns
        // the target unchanged.
        ImmutableLinkedMap mutable = (ImmutableLinkedMap) previous;
        ImmutableLinkedMap result = (ImmutableLinkedMap) object;
        ImmutableLinkedMap immutable = result;
        if (!mutable.isEmpty()) {
            // A frozen target is copied first so it stays unchanged; putAll then overwrites any
            // keys the target already has with the values from previous.
            if (!result.mutable) {
                ImmutableLinkedMap newMap;
                if (result.isEmpty()) {
                    newMap = new ImmutableLinkedMap();
                } else {
                    newMap = new ImmutableLinkedMap(result);
                }
                immutable = newMap;
            }
            immutable.checkMutable();
            if (!mutable.isEmpty()) {
                immutable.putAll(mutable);
            }
        }
        return immutable;
    }

    @Override
    public final int getSerializedSizeOfEntry(int fieldNumber, Object mapField, Object defaultEntry) {
        ImmutableLinkedMap map = (ImmutableLinkedMap) mapField;
        if (!map.isEmpty()) {
            Iterator entries = map.entrySet().iterator();
            if (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                entry.getKey();
                entry.getValue();
                throw new NoSuchMethodError();
            }
        }
        return 0;
    }

    @Override
    public final KeyValueHolder<?, ?> forMapMetadata(Object mapDefaultEntry) {
        throw new NoSuchMethodError();
    }

    @Override
    public final Map<?, ?> getMapData(Object map) {
        // Both views return the same map object, cast, with no copy.
        return (ImmutableLinkedMap) map;
    }

    @Override
    public final Map<?, ?> getMapDataForm(Object map) {
        return (ImmutableLinkedMap) map;
    }
}
