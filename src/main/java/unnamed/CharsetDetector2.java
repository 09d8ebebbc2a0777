/*
 * Runs each byte through a decoder state machine and passes every completed character to a
 * distribution model, whose confidence is reported as the probe's own. The last byte of each call
 * is kept, so a character split across two calls is still scored.
 */
package unnamed;

import java.util.Arrays;

public class CharsetDetector2 extends CharsetProber {

    public static final RecipientChunk PROBER_FACTORY = new UtfProberFactory();

    public int state;
    public SymbolDecoder stateTracker;
    public CharDistribution distribution;
    public byte[] previousBytes;

    public CharsetDetector2() {
        stateTracker = new SymbolDecoder(PROBER_FACTORY);
        distribution = new CharDistribution();
        previousBytes = new byte[2];
        // Must run after the fields are built, since reset writes into each of them.
        reset();
    }

    @Override
    public String getCharsetName() {
        return CharsetNames.PROBED_CHARSET;
    }

    @Override
    public float getConfidence() {
        return distribution.getConfidence();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int handleData(byte[] buf, int offset, int length) {
        int maxPos = offset + length;
        for (int i = offset; i < maxPos; ++i) {
            int decodedInfo = stateTracker.decode(buf[i]);
            if (decodedInfo == 1) {
                state = 3;
                break;
            } else if (decodedInfo == 2) {
                state = 2;
                break;
            } else if (decodedInfo == 0) {
                decodedInfo = stateTracker.currentCharLength;
                // A character completed by the first byte of this call began with the byte saved
                // from the previous call, so both bytes are scored from previousBytes.
                if (i == offset) {
                    previousBytes[1] = buf[offset];
                    distribution.handleChar(previousBytes, 0, decodedInfo);
                } else {
                    distribution.handleChar(buf, i - 1, decodedInfo);
                }
            }
        }

        // Needs a length of at least 1.
        previousBytes[0] = buf[maxPos - 1];
        if (state == 1 &&
                distribution.gotEnoughData() &&
                getConfidence() > 0.95f) {
            state = 2;
        }

        return state;
    }

    @Override
    public void reset() {
        stateTracker.currentState = 0;
        state = 1;
        distribution.reset();
        Arrays.fill(previousBytes, (byte) 0x0);
    }
}
