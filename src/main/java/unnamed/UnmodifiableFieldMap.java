/*
 * Freezes a SmallSortedMap so that the List values of keys whose isActive returns true become
 * unmodifiable, in both the array entries and the overflow entries.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UnmodifiableFieldMap extends SmallSortedMap {
	public UnmodifiableFieldMap(int numArrayEntries) {
		super(numArrayEntries, null);
	}

	@Override
	public final void makeImmutable() {
		// Skipped once the map is already immutable, so lists are never wrapped twice; the
		// superclass freeze runs either way.
		if(!this.immutable) {
			for(int i = 0; i < this.getArraySize(); ++i) {
				Map.Entry entry = this.getArrayEntryAt(i);
				if(((Rankable)entry.getKey()).isActive()) {
					entry.setValue(Collections.unmodifiableList((List)entry.getValue()));
				}
			}

			for (Map.Entry entry : this.getOverflowEntries()) {
				if(((Rankable)entry.getKey()).isActive()) {
					entry.setValue(Collections.unmodifiableList((List)entry.getValue()));
				}
			}
		}

		super.makeImmutable();
	}
}
