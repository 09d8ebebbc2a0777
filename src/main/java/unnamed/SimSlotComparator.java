/*
 * A raw Comparator that orders SIMSlotInfo objects by ascending slot id, so slot 0 comes before
 * slot 1; any other object type causes a ClassCastException.
 */
package unnamed;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.Comparator;

public class SimSlotComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        SIMSlotInfo slot1 = (SIMSlotInfo) obj1;
        SIMSlotInfo slot2 = (SIMSlotInfo) obj2;
        return slot1.getSlotId() - slot2.getSlotId();
    }
}
