/*
 * Entry of a SmallSortedMap that orders entries by key. Before replacing a value it asks the
 * owning map whether changes are allowed. Equality and hash code follow the Map.Entry contract, so
 * it equals any entry with an equal key and value.
 */
package unnamed;

import java.util.Map;

/**
 * A map entry.
 */
public final class SortedMapEntry implements Comparable, Map.Entry {
    public final SmallSortedMap owner;
    public final Comparable k;
    public Object v;

    public SortedMapEntry(SmallSortedMap owner, Comparable k, Object v) {
        this.owner = owner;
        this.k = k;
        this.v = v;
    }

    public SortedMapEntry(SmallSortedMap owner, Map.Entry copyFrom) {
        // The copied key must be Comparable, otherwise the cast throws ClassCastException.
        this(owner, (Comparable) copyFrom.getKey(), copyFrom.getValue());
    }

    @Override
    public Object getKey() {
        return this.k;
    }

    @Override
    public Object getValue() {
        return this.v;
    }

    @Override
    public int compareTo(Object other) {
        // Works only against another SortedMapEntry, and a null key throws here even though equals
        // and hashCode accept one.
        return this.k.compareTo(((SortedMapEntry) other).k);
    }

    @Override // java.util.Map.Entry
    public Object setValue(Object newValue) {
        // The owner's check runs before the field changes, so a rejected call leaves the old value
        // in place.
        this.owner.checkMutable();
        Object oldValue = this.v;
        this.v = newValue;
        return oldValue;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) o;
        boolean z2 = this.k == null ? other.getKey() == null : this.k.equals(other.getKey());
        if (!z2) {
            return false;
        }
        if (this.v != null) {
            z = this.v.equals(other.getValue());
        } else if (other.getValue() != null) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        return (this.k == null ? 0 : this.k.hashCode()) ^ (this.v != null ? this.v.hashCode() : 0);
    }

    @Override
    public String toString() {
        String valueOf = String.valueOf(this.k);
        String valueOf2 = String.valueOf(this.v);
        // The first argument is a length hint: key length, plus 1 for "=", plus value length.
        return StringFormatter2.concat(valueOf2.length() + (valueOf.length() + 1), valueOf, "=", valueOf2);
    }
}
