/*
 * Scores how well a byte stream fits the encoding reported by charsetName. handleData runs each
 * byte through a coding state machine built on the shared MODEL. It passes the bytes of each
 * decoded character to a CharDistribution, whose confidence becomes the prober's. reset sets state
 * back to 1 and clears the machine, distribution and saved bytes; the constructor calls it.
 */
package unnamed;

import java.util.Arrays;

public class Utf8ContentProber extends EncodingProber {
    public static final RecipientChunk MODEL = new QrEncoder();
    public SymbolDecoder codingStateMachine;
    public CharDistribution distribution;
    public byte[] lastBytes;
    public int state;

    public Utf8ContentProber() {
        this.codingStateMachine = new SymbolDecoder(MODEL);
        this.distribution = new CharDistribution();
        this.lastBytes = new byte[2];
        reset();
    }

    @Override
    public float confidence() {
        return this.distribution.confidence();
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public int handleData(byte[] buf, int offset, int length) {
        int i = length + offset;
        int i2 = offset;
        while (true) {
            if (i2 >= i) {
                break;
            }
            // Decoder result 1 sets state 3 and result 2 sets state 2, and both stop the loop. On
            // result 0, lastValue bytes starting one byte before the current one go to the
            // distribution.
            int decode = this.codingStateMachine.decode(buf[i2]);
            if (decode == 1) {
                this.state = 3;
                break;
            }
            if (decode == 2) {
                this.state = 2;
                break;
            }
            if (decode == 0) {
                int lastCharLen = this.codingStateMachine.lastValue;
                // At a chunk's first byte, the preceding byte is in lastBytes[0], saved by the
                // previous call, so the pair is analysed from there.
                if (i2 == offset) {
                    byte[] bArr = this.lastBytes;
                    bArr[1] = buf[offset];
                    this.distribution.analyse(bArr, 0, lastCharLen);
                } else {
                    this.distribution.analyse(buf, i2 - 1, lastCharLen);
                }
            }
            i2++;
        }
        // Saves this chunk's last byte for the next call.
        this.lastBytes[0] = buf[i - 1];
        // State 1 moves to 2 only once the distribution has enough data and confidence exceeds
        // 0.95.
        if (this.state == 1 && this.distribution.hasEnoughData() && confidence() > 0.95f) {
            this.state = 2;
        }
        return this.state;
    }

    @Override
    public void reset() {
        this.codingStateMachine.state = 0;
        this.state = 1;
        this.distribution.reset();
        Arrays.fill(this.lastBytes, (byte) 0);
    }

    @Override
    public String charsetName() {
        return CharsetNames.UTF8;
    }
}
