/*
 * Base for services that start uninitialized. The constructor counts each construction on the
 * shared ClientWrapper, and initialize() marks the instance ready and bumps the initialized count
 * unless skipInitialization() returns true.
 */
package unnamed;

public abstract class DeferredInitializer extends ServiceFacade {

    public boolean initialized;

    public DeferredInitializer(final ClientWrapper client) {
        super(client);
        ((ClientWrapper) this.prefs).constructedCount++;
    }

    public abstract boolean skipInitialization();

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // When initialization is skipped, initialized stays false, so checkInitialized() keeps
        // throwing and initialize() may be called again.
        if (!skipInitialization()) {
            ((ClientWrapper) prefs).initializedCount.incrementAndGet();
            initialized = true;
        }
    }
}
