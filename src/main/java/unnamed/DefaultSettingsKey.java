/*
 * A settings options value with no fields of its own, shared through INSTANCE. Its equality and
 * hash code never read instance state, so every instance is treated alike.
 */
package unnamed;

import java.util.Arrays;

public final class DefaultSettingsKey implements ApiHandle.Options {
    public static final DefaultSettingsKey INSTANCE = new DefaultSettingsKey();

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DefaultSettingsKey)) {
            return false;
        }
		return ObjectsEquality.equal(null, null) && ObjectsEquality.equal(null, null) && ObjectsEquality.equal(null, null) && ObjectsEquality.equal(null, null) && ObjectsEquality.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Nine fixed entries, so the hash is the same on every call and for every instance.
        Object[] values = new Object[9];
        values[0] = false;
        values[1] = false;
        values[2] = null;
        values[3] = false;
        values[4] = false;
        values[5] = null;
        values[6] = null;
        values[7] = null;
        values[8] = null;
        return Arrays.hashCode(values);
    }
}
