/*
 * Shared Runnable whose run stops audio playback through the media manager singleton, cast to
 * MediaManagerImpl.
 */
package unnamed;

public final class RunnableSingleton implements Runnable {
    public static final RunnableSingleton INSTANCE;

    static {
        final RunnableSingleton val = new RunnableSingleton();
        INSTANCE = val;
    }

    @Override
    public final void run() {
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudio();
    }
}
