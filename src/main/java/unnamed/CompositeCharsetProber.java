/*
 * Runs a set of charset probers side by side and reports whichever one leads. Each feedData call
 * reduces the input to the words that contain high-bit bytes. It passes that buffer to every
 * prober that is still active, retires any prober that reports state 3 and stops at the first
 * prober that reports state 2. getConfidence picks the highest-scoring active prober and records
 * it in activeProber, which getCharsetName depends on.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CompositeCharsetProber extends CharsetProber {
    public List<CharsetProber> probers;
    /**
     * 1 while probing, 2 once a prober has matched, 3 once every prober has been retired.
     */
    public int state;
    public CharsetProber activeProber;
    /**
     * Number of probers still active; reset sets it to the list size of 14.
     */
    public int activeCount;

    public CompositeCharsetProber() {
        probers = new ArrayList<>();

        // List order matters: ties in getConfidence go to the earlier prober, and getCharsetName
        // falls back to index 0.
        probers.add(new AdaptiveModeCoder(new FirstCharsetModel()));
        probers.add(new AdaptiveModeCoder(new SecondCharsetModel()));
        probers.add(new AdaptiveModeCoder(new ThirdCharsetModel()));
        probers.add(new AdaptiveModeCoder(new FourthCharsetModel()));
        probers.add(new AdaptiveModeCoder(new FifthCharsetModel()));
        probers.add(new AdaptiveModeCoder(new SixthCharsetModel()));
        probers.add(new AdaptiveModeCoder(new SeventhCharsetModel()));
        probers.add(new AdaptiveModeCoder(new EighthCharsetModel()));
        probers.add(new AdaptiveModeCoder(new NinthCharsetModel()));
        probers.add(new AdaptiveModeCoder(new TenthCharsetModel()));
        probers.add(new AdaptiveModeCoder(new EleventhCharsetModel()));

        /* Two probers sharing one model, coordinated by a switcher. */
        SharedModel sharedModel = new SharedModel();
        ModeSwitcher switcher = new ModeSwitcher();
        AdaptiveModeCoder visualHebrew = new AdaptiveModeCoder(sharedModel, false, switcher);
        AdaptiveModeCoder logicalHebrew = new AdaptiveModeCoder(sharedModel, true, switcher);

        // The switcher holds both coders that share one model; all three are added to the list, so
        // each one is fed and scored separately.
        switcher.forward = visualHebrew;
        switcher.backward = logicalHebrew;

        probers.add(switcher);
        probers.add(visualHebrew);
        probers.add(logicalHebrew);

        reset();
    }

    @Override
    public String getCharsetName() {
        if (activeProber == null) {
            // Called for its side effect of setting activeProber; if every active score is 0,
            // nothing is chosen.
            getConfidence();

            /* Fall back to the first prober when none was picked. */
            if (activeProber == null) {
                activeProber = probers.get(0);
            }
        }

        return activeProber.getCharsetName();
    }

    @Override
    public float getConfidence() {
        /* State 2: charset found. */
        if (state == 2) {
            // Once the outcome is settled, fixed scores are returned and no prober is consulted.
            return (float) 0.99;
        }

        /* State 3: no prober matches. */
        if (state == 3) {
            return (float) 0.01;
        }

        float bestConfidence = 0.0f;

        for (CharsetProber prober : probers) {
            if (!prober.active) {
                continue;
            }

            float confidence = prober.getConfidence();

            // Strict comparison keeps the earlier prober on ties, and a leader chosen by an
            // earlier call is never cleared here.
            if (bestConfidence < confidence) {
                bestConfidence = confidence;
                activeProber = prober;
            }
        }

        return bestConfidence;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int feedData(byte[] buf, int offset, int length) {

        /* Keep only the tokens that contain bytes with the high bit set, separated by single spaces. */

        ByteBuffer tokenBuf = ByteBuffer.allocate(length);
        boolean highBit = false;
        boolean highBitSeen = false;
        int start = offset;
        int end = start + length;

        int i = start;

        for (i = start; i < end; ++i) {
            highBit = ((buf[i] & 0x80) == 0) ? false : true;

            if (highBit) {
                highBitSeen = true;

                // High-bit bytes skip the separator test, so they always stay inside the current
                // token.
                continue;
            }

            if (isSeparator(buf[i])) {
                // Example, with A plain, H high-bit and X a separator: the input A H X B X yields
                // A H followed by a space, and B is dropped because its token has no high-bit
                // byte.
                if (highBitSeen && i > start) {
                    tokenBuf.put(buf, start, i - start);
                    /* Adding a formal space as token separator. */
                    tokenBuf.put((byte) (' '));
                    start = i + 1;
                    highBitSeen = false;
                } else {
                    start = i + 1;
                }
            }
        }

        /* Leftover of the last token. */
        if (highBitSeen && i > start) {
            tokenBuf.put(buf, start, i - start);
        }

        // Input with no high-bit byte leaves the probers unfed and the state unchanged.
        if (tokenBuf.position() == 0) {
            return state;
        }

        for (CharsetProber prober : probers) {
            if (!prober.active) {
                continue;
            }

            // Only the filled prefix is passed; the buffer comes from allocate, so its backing
            // array starts at offset 0.
            int proberState = prober.feedData(tokenBuf.array(), 0, tokenBuf.position());

            // The first prober to match wins, and the probers after it are not fed this round.
            if (proberState == 2) {
                activeProber = prober;
                state = 2;

                break;
            } else if (proberState == 3) {
                // Retired probers are skipped by later feeds and by getConfidence until reset.
                prober.active = false;
                activeCount--;

                if (activeCount <= 0) {
                    state = 3;

                    break;
                }
            }
        }

        return state;
    }

    @Override
    public void reset() {
        activeCount = 0;

        // Reactivates and recounts every prober, then clears the previous winner.
        for (CharsetProber prober : probers) {
            prober.reset();
            prober.active = true;
            activeCount++;
        }

        activeProber = null;
        state = 1;
    }
}
