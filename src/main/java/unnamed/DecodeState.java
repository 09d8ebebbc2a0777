package unnamed;

public final class DecodeState {
    public int step;
    public int total;

    /**
     * Bit position and encodation mode of BitStreamDecoder: mode 2 is alphanumeric, 3 is ISO/IEC
     * 646, anything else numeric (the start).
     */
    public int position;
    public int mode;

    /**
     * Starts at step 1 with total 0. add wraps silently on int overflow.
     */
    public DecodeState() {
        this.total = 0;
        this.step = 1;
    }

    public void add(final int amount) {
        this.total += amount;
    }

    public void advance(final int bits) {
        this.position += bits;
    }
}
