/*
 * Mutable timeout config. timeoutMillis defaults to 2500, and counter starts at zero.
 */
package unnamed;

public class TimeoutSettings implements TimeoutConfig {
    public int timeoutMillis = 2500;
    public int counter;
}
