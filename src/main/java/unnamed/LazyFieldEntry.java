/*
 * Presents a map entry holding a LazyField as an entry of plain objects. The key passes through,
 * and reading a non-null value throws NoSuchMethodError.
 */
package unnamed;

import java.util.Map;

public final class LazyFieldEntry<K> implements Map.Entry<K, Object> {
    public Map.Entry<K, LazyField> entry;

    public LazyFieldEntry(Map.Entry<K, LazyField> entry) {
        this.entry = entry;
    }

    @Override
    public final K getKey() {
        return this.entry.getKey();
    }

    @Override
    public final Object getValue() {
        LazyField field = this.entry.getValue();
        if(field != null) {
            int ignored = LazyField.c;
            throw new NoSuchMethodError();
        } else {
            return null;
        }
    }

    @Override
    public final Object setValue(Object newValue) {
        // Only a MessageLite is accepted. b is cleared before the new message is stored, and the
        // old message is returned.
        if(!(newValue instanceof MessageLite)) {
            throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        } else {
            LazyField field = this.entry.getValue();
            MessageLite origValue = field.value;
            field.b = null;
            field.value = (MessageLite) newValue;
            return origValue;
        }
    }

}
