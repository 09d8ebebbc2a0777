/*
 * Value key whose equality and hash use only groupId, position, sequence and key; owner and label
 * play no part, and groupId and sequence default to -1.
 */
package unnamed;

import android.text.TextUtils;

public class ItemKey {
    public int groupId = -1;
    public int position;
    public int sequence = -1;
    public ViewClickListener owner;
    public String key;
    public String label;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Comparing getClass means an instance of a subclass is never equal to a plain ItemKey.
        if (o == null || ItemKey.class != o.getClass()) return false;

        ItemKey itemKey = (ItemKey) o;

        if (groupId != itemKey.groupId) return false;
        if (position != itemKey.position) return false;
        if (sequence != itemKey.sequence) return false;
        // TextUtils.equals treats two null keys as equal, which matches hashCode adding 0 for a
        // null key.
        return TextUtils.equals(key, itemKey.key);

    }

    @Override
    public int hashCode() {
        int result = groupId;
        result = 31 * result + position;
        result = 31 * result + sequence;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }
}
