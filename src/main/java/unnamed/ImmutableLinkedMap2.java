/*
 * A LinkedHashMap that can be frozen. clear, put, putAll and remove first call checkMutable, which
 * throws UnsupportedOperationException once mutable is false. Instances start mutable, and
 * EMPTY_MAP is frozen in the static block. put and putAll reject null keys and values. equals
 * compares byte[] values by content, and hashCode hashes both byte[] keys and byte[] values by
 * content.
 */
package unnamed;

import com.google.protobuf.Internal.EnumLite;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ImmutableLinkedMap2<K, V> extends LinkedHashMap<K, V> {
    public static final ImmutableLinkedMap2 EMPTY_MAP;
    /**
     * Both constructors set this to true, and only the static block clears it here.
     */
    public boolean mutable;

    /**
     * For a byte[] the hash starts at the array length and folds in each byte with multiplier 31,
     * and a result of 0 becomes 1. For example, {1} gives 1*31+1 = 32, and an empty array gives 0,
     * which is returned as 1. EnumLite throws, and any other object uses its hashCode.
     */
    public static int hashKey(Object obj) {
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            int length = bArr.length;
            Charset charset = ProtobufInternal.UTF_8;
            int i = length;
            for (int i2 = 0; i2 < length + 0; i2++) {
                i = (i * 31) + bArr[i2];
            }
            return i == 0 ? 1 : i;
        } else if (obj instanceof EnumLite) {
            throw new UnsupportedOperationException();
        } else {
            return obj.hashCode();
        }
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        // An empty map returns Collections.emptySet(), which cannot be modified.
        if (isEmpty()) {
            return Collections.emptySet();
        }
        return super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean areEqual;
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (this == map) {
                areEqual = true;
            } else if (size() != map.size()) {
                areEqual = false;
            } else {
                areEqual = true;
                for (Map.Entry<K, V> entry : entrySet()) {
                    if (!map.containsKey(entry.getKey())) {
                        areEqual = false;
                        break;
                    }
                    V value = entry.getValue();
                    Object obj2 = map.get(entry.getKey());
                    // byte[] values are compared by content. Other values use value.equals, which
                    // relies on the values being non-null.
                    boolean valueEqual = value instanceof byte[] && obj2 instanceof byte[]
                            ? Arrays.equals((byte[]) value, (byte[]) obj2) : value.equals(obj2);
                    if (!valueEqual) {
                        areEqual = false;
                        break;
                    }
                }
            }
            if (areEqual) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        for (Map.Entry<K, V> entry : entrySet()) {
            int keyHash = hashKey(entry.getKey());
            // Each entry adds key hash XOR value hash to a sum, so the result does not depend on
            // iteration order.
            i += hashKey(entry.getValue()) ^ keyHash;
        }
        return i;
    }

    @Override
    public final V put(K k, V v) {
        checkMutable();
        Charset charset = ProtobufInternal.UTF_8;
        Objects.requireNonNull(k);
        Objects.requireNonNull(v);
        return super.put(k, v);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        checkMutable();
        // Every key and value is checked for null before super.putAll, so a single null throws and
        // leaves the map unchanged.
        Iterator<? extends K> it = map.keySet().iterator();
        while (it.hasNext()) {
            K next = it.next();
            Charset charset = ProtobufInternal.UTF_8;
            Objects.requireNonNull(next);
            Objects.requireNonNull(map.get(next));
        }
        super.putAll(map);
    }

    @Override
    public final V remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    public ImmutableLinkedMap2(Map<K, V> map) {
        super(map);
        this.mutable = true;
    }

    public ImmutableLinkedMap2() {
        this.mutable = true;
    }

    static {
        // Built mutable, then frozen, so every overridden mutator on the shared empty instance
        // throws.
        ImmutableLinkedMap2 immutableLinkedMap = new ImmutableLinkedMap2();
        EMPTY_MAP = immutableLinkedMap;
        immutableLinkedMap.mutable = false;
    }
}
