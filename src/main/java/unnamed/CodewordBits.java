package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Votes for the value of one PDF417 codeword slot: each add counts one occurrence, and getValues
 * returns the value(s) seen most often (empty when nothing was added).
 */
public final class CodewordBits {
    public final Map<Integer, Integer> counts = new HashMap<>();

    public void add(int value) {
        Integer count = counts.get(value);
        counts.put(value, count == null ? 1 : count + 1);
    }

    public int[] getValues() {
        int max = -1;
        List<Integer> best = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            int count = entry.getValue();
            if (count > max) {
                max = count;
                best.clear();
                best.add(entry.getKey());
            } else if (count == max) {
                best.add(entry.getKey());
            }
        }
        int[] values = new int[best.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = best.get(i);
        }
        return values;
    }
}
