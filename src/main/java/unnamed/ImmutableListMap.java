/*
 * Sorted map keyed by field descriptors. When frozen, it wraps the value of each repeated field in
 * an unmodifiable list, then calls the parent's makeImmutable.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Makes repeated field values unmodifiable when the map becomes immutable. */
public final class ImmutableListMap extends SmallSortedMap2<FieldDescriptor, Object> {
    public ImmutableListMap(int arraySize) {
        super(arraySize, null);
    }

    @Override
    public final void makeImmutable() {
        // The guard stops lists from being wrapped again when makeImmutable is called a second
        // time.
        if (!this.isImmutable) {
            // Both the array-backed entries and the overflow entries are covered, since a field
            // may sit in either.
            for(int i = 0; i < this.getArrayEntryCount(); ++i) {
                Map.Entry<FieldDescriptor, Object> entry = this.getEntryAt(i);
                if (((FieldDescriptor)entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List)entry.getValue()));
                }
            }

            for (Map.Entry<FieldDescriptor, Object> entry : this.getOverflowEntries()) {
                if (((FieldDescriptor)entry.getKey()).isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List)entry.getValue()));
                }
            }
        }

        super.makeImmutable();
    }
}
