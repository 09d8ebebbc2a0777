/*
 * Orders DeviceItems with hidden ones before visible ones and nulls last; every other pair
 * compares equal.
 */
package unnamed;

import java.util.Comparator;

public enum EntryOrderComparator implements Comparator<DeviceItem> {
    INSTANCE;

    @Override
    public int compare(DeviceItem o1, DeviceItem o2) {
        if (o1 == null && o2 == null) return 0;
        if (o2 == null) return -1;
        if (o1 == null) return 1;

        if (!o1.hidden) {
            if (!o2.hidden) {
                return 0;
            }
            return 1;
        }
        return o2.hidden ? 0 : -1;
    }
}
