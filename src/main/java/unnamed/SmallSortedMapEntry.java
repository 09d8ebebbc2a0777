package unnamed;

import java.util.Map;

/**
 * A {@link java.util.Map.Entry} of a {@link SmallSortedMap2}, ordered by its key.
 */
public final class SmallSortedMapEntry implements Comparable, Map.Entry {

    /**
     * The {@link SmallSortedMap2} that owns this {@link SmallSortedMapEntry}
     */
    public final SmallSortedMap2 owner;

    /**
     * The key of this entry.
     */
    public final Comparable key;

    /**
     * The value of this entry.
     */
    public Object value;

    /**
     * Creates an instance of {@link SmallSortedMapEntry}.
     *
     * @param owner the {@link SmallSortedMap2} that owns this entry
     * @param key the key of the entry
     * @param value the value of the entry
     */
    public SmallSortedMapEntry(SmallSortedMap2 owner, Comparable key, Object value) {

        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    /**
     * Creates an instance of {@link SmallSortedMapEntry}.
     *
     * @param owner the {@link SmallSortedMap2} that owns this entry
     * @param entry the entry that will be used
     */
    public SmallSortedMapEntry(SmallSortedMap2 owner, Map.Entry entry) {
        this(owner, (Comparable) entry.getKey(), entry.getValue());
    }

    /**
     * Orders by key only, so entries with equal keys compare as 0 even when their values differ. o
     * must be a SmallSortedMapEntry.
     */
    @Override
    public final int compareTo(Object o) {
        SmallSortedMapEntry other = (SmallSortedMapEntry) o;
        return key.compareTo(other.key);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // Equal to any Map.Entry with an equal key and value, as the Map.Entry contract requires.
        if (!(o instanceof Map.Entry)) {
            return false;
        }

        Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
        return (key == null ? other.getKey() == null : key.equals(other.getKey()))
            && (value == null ? other.getValue() == null : value.equals(other.getValue()));
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        // XOR of the key and value hashes, as Map.Entry requires; e.g. a null key and a null value
        // give 0.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public final Object setValue(Object newValue) {
        // If checkMutable throws, value is left untouched.
        owner.checkMutable();

        final Object oldValue = value;
        value = newValue;
        return oldValue;
    }

    @Override
    public final String toString() {
        return key + "=" + value;
    }

}
