/*
 * Base for one-shot components counted in the shared ClientWrapper. Construction bumps
 * componentCount, and becoming initialized bumps initializedCount. initialize runs the
 * onInitialize hook. initializeIfNeeded marks the component done without the hook, and only when
 * shouldInitialize() is false.
 */
package unnamed;

public abstract class InitializableComponent2 extends GmsFlagReader {
    public boolean initialized;

    public InitializableComponent2(ClientWrapper clientWrapper) {
        super(clientWrapper);
        ((ClientWrapper) this.prefs).componentCount++;
    }

    public abstract boolean shouldInitialize();

    public void onInitialize() {
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        ((ClientWrapper) this.prefs).initializedCount.incrementAndGet();
        // Set only after onInitialize returns, so if the hook throws, the component stays
        // uninitialized and uncounted.
        this.initialized = true;
    }

    public final void initializeIfNeeded() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // When shouldInitialize() is true, nothing changes here, and initialize() must still be
        // called.
        if (!shouldInitialize()) {
            ((ClientWrapper) this.prefs).initializedCount.incrementAndGet();
            this.initialized = true;
        }
    }
}
