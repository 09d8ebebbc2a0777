/*
 * A JsonValue made of an ordered list of other JsonValues, which can be iterated and compared by
 * content. Equality and hash code come straight from the items list, so two instances holding
 * equal elements in the same order are equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a composite element containing one or many elements.
 */
public final class CompositePropertyList extends JsonValue implements Iterable<JsonValue> {
    public final List<JsonValue> items = new ArrayList<>();

    public CompositePropertyList() {
    }

    @Override
    public final int getAsInt() {
        // Scalar reads only work when exactly one item is held, and then delegate to it. An empty
        // list, or one with two or more items, throws IllegalStateException, and getAsString
        // follows the same rule.
        if(this.items.size() == 1) {
            return this.items.get(0).getAsInt();
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public final boolean equals(Object object) {
        return object == this || object instanceof CompositePropertyList && ((CompositePropertyList)object).items.equals(this.items);
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final String getAsString() {
        if(this.items.size() == 1) {
            return this.items.get(0).getAsString();
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public final Iterator<JsonValue> iterator() {
        return this.items.iterator();
    }
}
