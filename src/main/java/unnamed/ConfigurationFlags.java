package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide version of the cached configuration flag values. A content observer increments it
 * whenever the backing configuration changes, so a flag that remembers the version it was read
 * at can tell its cached value is stale.
 */
public final class ConfigurationFlags {

    public static final AtomicInteger globalVersion = new AtomicInteger();

    private ConfigurationFlags() {
    }
}
