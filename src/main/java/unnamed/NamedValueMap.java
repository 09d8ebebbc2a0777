/*
 * JSON object value keyed by name. Equality and hashing depend only on the entries map, and both
 * lookups go through getEntry.
 */
package unnamed;

/** A map of named {@link JsonValue}s */
public final class NamedValueMap extends JsonValue {
    public final ValueMap<String, JsonValue> entries = new ValueMap<>();

    @Override
    public boolean equals(Object object) {
        return object == this ? true : object instanceof NamedValueMap && ((NamedValueMap)object).entries.equals(this.entries);
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    public JsonValue getItem(String key) {
        ValueMap.Entry<String, JsonValue> node = this.entries.getEntry(key);
        // Returns null when no entry exists for the key.
        return node != null ? node.value : null;
    }

    public boolean containsKey(String key) {
        return this.entries.getEntry(key) != null;
    }
}
