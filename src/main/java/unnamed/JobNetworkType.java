/*
 * Lists network conditions for jobs, each with a fixed int code from 0 to 4 that getCount returns.
 */
package unnamed;

public enum JobNetworkType implements Countable {

    DEFAULT(0),

    UNMETERED_ONLY(1),

    UNMETERED_OR_DAILY(2),

    FAST_IF_RADIO_AWAKE(3),

    NEVER(4);

    public final int value;

    JobNetworkType(int value) {
        this.value = value;
    }

    @Override
    public int getCount() {
        return this.value;
    }
}
