/*
 * Defines a shared, stateless Runnable whose only work is asking ChatAccountsManager to refresh
 * its account regex.
 */
package unnamed;

public final class DebugFlushTask implements Runnable {
    public static final DebugFlushTask INSTANCE = new DebugFlushTask();

    @Override
    public final void run() {
        ChatAccountsManager.INSTANCE.refreshAccountRegex();
    }
}
