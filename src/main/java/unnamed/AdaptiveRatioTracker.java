/*
 * Counts positions from the subclass's compute that land on counters below 512 and turns the tally
 * into a ratio. Only mode 2 with a non-negative position counts, and isFull reports more than 1024
 * counted calls.
 */
package unnamed;

public abstract class AdaptiveRatioTracker {
    public float factor;
    public int[] counters;
    public int hits;
    public int misses;

    public AdaptiveRatioTracker() {
        reset();
    }

    public float getRatio() {
        // Stays .01 until more than four hits. Example: 6 hits, 9 misses and factor 1 give 6 / 3 =
        // 2, which is capped to .99.
        return ((misses > 0) && (hits > 4)) ? (misses == hits ? .99f : Math.min(.99f, hits / ((float) (misses - hits) * factor))) : .01f;
    }

    public boolean isFull() {
        return misses > 1024;
    }

    public abstract int compute(byte[] data, int length);

    public void update(byte[] data, int length, int mode) {
        int pos = (mode != 2) ? -1 : compute(data, length);
        if (pos < 0) {
            return;
        }

        misses++;

        if (pos < counters.length) {
            int range = 512;

            if (range > counters[pos]) {
                hits++;
            }
        }
    }

    public void reset() {
        misses = 0;
        hits = 0;
    }
}
