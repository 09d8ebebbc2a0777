/*
 * Runs one byte buffer through six charset probers and reports the charset of the most confident
 * one. handleData thins the input and feeds it to each active prober. It stops at the first prober
 * that returns 2, which sets the group state to 2 with confidence 0.99, and drops any prober that
 * returns 3. When none stay active, the state becomes 3 with confidence 0.01. Otherwise
 * getConfidence takes the highest prober confidence and remembers that prober for getCharsetName.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CharsetGroupProber extends CharsetProber
{
    /**
     * Count of probers still active; reset sets it to the list size, and each prober that returns
     * 3 lowers it by one.
     */
    public int activeCount;
    public CharsetProber bestProber;
    public List<CharsetProber> probers;
    public int state;
    
    public CharsetGroupProber() {
        (this.probers = new ArrayList<CharsetProber>()).add(new SjisProber());
        this.probers.add(new EucJpProber());
        this.probers.add(new EucKrProber());
        this.probers.add(new Utf8Prober());
        this.probers.add(new CharsetDetector2());
        this.probers.add(new Latin1Prober());
        this.reset();
    }
    
    @Override
    public String getCharsetName() {
        if (this.bestProber == null) {
            this.getConfidence();
            // No active prober scored above zero, so the first prober in the list, SjisProber, is
            // used as a fallback.
            if (this.bestProber == null) {
                this.bestProber = this.probers.get(0);
            }
        }
        return this.bestProber.getCharsetName();
    }
    
    @Override
    public float getConfidence() {
        final int state = this.state;
        if (state == 2) {
            return 0.99f;
        }
        if (state == 3) {
            return 0.01f;
        }
        float n = 0.0f;
        for (final CharsetProber charsetProber : this.probers) {
            if (!charsetProber.active) {
                continue;
            }
            final float confidence = charsetProber.getConfidence();
            // The strict comparison keeps the earlier prober on ties, and a confidence of 0 never
            // replaces a choice. bestProber is not cleared first, so an earlier pick survives when
            // no prober beats 0.
            if (n < confidence) {
                this.bestProber = charsetProber;
                n = confidence;
            }
        }
        return n;
    }
    
    @Override
    public int getState() {
        return this.state;
    }
    
    @Override
    public int handleData(final byte[] buf, final int n, final int n2) {
        final byte[] buf2 = new byte[n2];
        final int n3 = n + n2;
        int n4 = 1;
        int bufLen = 0;
        int i;
        // Keeps every byte with the high bit set, plus only the first byte of each run of other
        // bytes; for a, b, C3, A9, c, d this yields a, C3, A9, c. The result never exceeds n2
        // bytes, so buf2 is large enough.
        for (i = n; i < n3; ++i) {
            if ((buf[i] & 0x80) != 0x0) {
                buf2[bufLen++] = buf[i];
                n4 = 1;
            }
            else if (n4 != 0) {
                buf2[bufLen++] = buf[i];
                n4 = 0;
            }
        }
        for (final CharsetProber charsetProber : this.probers) {
            if (!charsetProber.active) {
                continue;
            }
            final int handleData = charsetProber.handleData(buf2, 0, bufLen);
            // Probers after a decisive one are not fed this data.
            if (handleData == 2) {
                this.bestProber = charsetProber;
                this.state = 2;
                break;
            }
            if (handleData != 3) {
                continue;
            }
            charsetProber.active = false;
            if (--this.activeCount > 0) {
                continue;
            }
            this.state = 3;
            break;
        }
        return this.state;
    }
    
    @Override
    public void reset() {
        this.activeCount = 0;
        for (final CharsetProber charsetProber : this.probers) {
            charsetProber.reset();
            charsetProber.active = true;
            ++this.activeCount;
        }
        this.bestProber = null;
        this.state = 1;
    }
}
