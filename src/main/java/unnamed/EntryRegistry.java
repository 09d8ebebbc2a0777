/*
 * Keeps entries in insertion order and also indexes each one by up to four byte-array keys, each
 * turned into a String, in separate hash maps so an entry can be found by any of those keys.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

public class EntryRegistry {

	public Vector<SharedEntry> entries = null;
	public Map<String, SharedEntry> entriesByKey1 = null;
	public Map<String, SharedEntry> entriesByKey2 = null;
	public Map<String, SharedEntry> entriesByKey3 = null;
	public Map<String, SharedEntry> entriesByKey4 = null;

	public EntryRegistry() {
		entries = new Vector<SharedEntry>();
		entriesByKey1 = new HashMap<String, SharedEntry>();
		entriesByKey2 = new HashMap<String, SharedEntry>();
		entriesByKey3 = new HashMap<String, SharedEntry>();
		entriesByKey4 = new HashMap<String, SharedEntry>();
	}

	public boolean register(SharedEntry entry) {
		Objects.requireNonNull(entry);
		// Keys are indexed before the entry is appended, and requireNonNull above throws before
		// the maps or the vector change.
		indexKeys(entry);
		return entries.add(entry);
	}

	public SharedEntry get(int index) {
		return entries.get(index);
	}

	public int size() {
		return entries.size();
	}

	/**
	 * Null keys are skipped, and a repeated key replaces the earlier entry in its map while the
	 * vector keeps both entries.
	 */
	public final void indexKeys(SharedEntry entry) {
		byte[] b = null;
		if ((b = entry.getContentId()) != null) {
			entriesByKey1.put(new String(b), entry);
		}
		if ((b = entry.getContentLocation()) != null) {
			entriesByKey2.put(new String(b), entry);
		}
		if ((b = entry.getName()) != null) {
			entriesByKey3.put(new String(b), entry);
		}
		if ((b = entry.getFilename()) != null) {
			entriesByKey4.put(new String(b), entry);
		}
	}
}
