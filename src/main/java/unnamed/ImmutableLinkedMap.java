/*
 * Insertion-ordered map that can be frozen: clear, put, remove and putAll call ensureMutable and
 * throw UnsupportedOperationException once `mutable` is false. put and putAll reject null keys and
 * values. equals and hashCode treat byte-array values by content rather than identity. EMPTY is
 * the shared frozen empty instance.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ImmutableLinkedMap<K, V> extends LinkedHashMap<K, V> {
    public static final ImmutableLinkedMap EMPTY = new ImmutableLinkedMap<>();
    public boolean mutable = true;

    static {
        // Freezing happens after construction, because every constructor leaves the map mutable.
        EMPTY.mutable = false;
    }

    public ImmutableLinkedMap() {
    }

    /**
     * Byte arrays are hashed by content: start from the length, then h = h*31 + b for each byte.
     * For {1, 2}: 2, then 63, then 1955. A result of 0 becomes 1. Countable values throw; other
     * objects use their own hashCode, and null throws NullPointerException.
     */
    public static int hashCodeOf(Object obj) {
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            Charset charset = ProtobufInternal.UTF_8;
            int i = bArr.length;
            int length = 0 + bArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                i = (i * 31) + bArr[i2];
            }
            return i == 0 ? 1 : i;
        } else if (!(obj instanceof Countable)) {
            return obj.hashCode();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public final void ensureMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    @Override // java.util.Map
    public final Set<Map.Entry<K, V>> entrySet() {
        // An empty map returns the shared empty set instead of a live view.
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (this == map) {
            return true;
        }
        // A size mismatch ends the check early; otherwise every entry here must match one in the
        // other map.
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator = entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            // containsKey is checked first, because get alone cannot tell a missing key from a
            // null value.
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object other = map.get(entry.getKey());
            // byte arrays are compared by content
            boolean same = value instanceof byte[] && other instanceof byte[]
                    ? Arrays.equals((byte[]) value, (byte[]) other) : value.equals(other);
            if (!same) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A sum of key-hash XOR value-hash per entry, so the result does not depend on iteration
        // order. Keys 1 and 2 with values 3 and 4 give (1^3)+(2^4) = 2+6 = 8.
        int i = 0;
        for (Map.Entry<K, V> entry : entrySet()) {
            int keyHash = hashCodeOf(entry.getKey());
            i += hashCodeOf(entry.getValue()) ^ keyHash;
        }
        return i;
    }

    @Override
    public final V put(K k, V v) {
        ensureMutable();
        Charset charset = ProtobufInternal.UTF_8;
        // Nulls are rejected with NullPointerException before anything is inserted.
        Objects.requireNonNull(k);
        Objects.requireNonNull(v);
        return (V) super.put(k, v);
    }

    @Override
    public final V remove(Object obj) {
        ensureMutable();
        return (V) super.remove(obj);
    }

    /**
     * Copies the given map's entries in its iteration order; the copy starts mutable.
     */
    public ImmutableLinkedMap(Map<K, V> map) {
        super(map);
    }

    @Override // java.util.Map
    public final void putAll(Map<? extends K, ? extends V> map) {
        ensureMutable();
        // Every key and value is checked before super.putAll, so a null anywhere leaves the map
        // unchanged.
        for (K k : map.keySet()) {
            Charset charset = ProtobufInternal.UTF_8;
            Objects.requireNonNull(k);
            Objects.requireNonNull(map.get(k));
        }
        super.putAll(map);
    }
}
