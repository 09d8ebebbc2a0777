package unnamed;

public final class DecodeState {
    public int step;
    public int total;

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
}
