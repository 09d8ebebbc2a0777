package sg.caltevia.tpg4gvoice.peers;

import unnamed.SharedInstance;
import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.PeerSettings2;
import unnamed.PeerSettingsManagerImpl;
import unnamed.WmcTask;
import unnamed.TaskQueue;
import unnamed.ClearPeerSettingsTask;
import unnamed.ObfuscatedCacheKey;
import unnamed.ThreadManager;

/**
 * Manager for accessing the persistent settings related to peers.
 *
 * <p>This class itself should be treated as a thin facade: the real hard work is done by the
 * delegate referenced by the {@link #getInstance()} method.
 */
@Keep
public class PeerSettingsManager {

    /**
     * Volatile so threads that skip the lock never see a half-built delegate in this
     * double-checked lazy init.
     */
    public static volatile PeerSettings2 instance;

    /**
     * Gets the single instance available in this process.
     */
    @Keep
    public static PeerSettings2 getInstance() {

        // Read once, so a reset that nulls the field after this check can't make this return null.
        PeerSettings2 current = PeerSettingsManager.instance;
        if (current == null) {

            synchronized (PeerSettingsManager.class) {
                // Checked again under the lock so two threads that both saw null create only one
                // delegate.
                if (PeerSettingsManager.instance == null) {
                    // Module init runs before the delegate is built, once per fresh instance.
                    ItemFactory.initModule(SharedInstance.INSTANCE);
                    PeerSettingsManager.instance = new PeerSettingsManagerImpl();
                }
                current = PeerSettingsManager.instance;
            }
        }


        return current;
    }

    /**
     * Clears the cached settings, schedules the module reset task and drops the current instance.
     */
    @Keep
    public static synchronized void resetModule() {

        // No-op when nothing has been created yet, so calling it twice in a row is harmless.
        if (PeerSettingsManager.instance != null) {
            ((PeerSettingsManagerImpl) PeerSettingsManager.instance).settingsByConversation.clear();
            final WmcTask.Builder builder = new WmcTask.Builder("PeerSettingsManagerImpl".concat(".resetModule"));
            builder.setStrand(ObfuscatedCacheKey.getOrCreate("PeerSettingsManagerImpl"));
            builder.priority = 1;
            builder.setRunnable(ClearPeerSettingsTask.INSTANCE);
            ThreadManager.submit(builder.build());
            // Cleared after the reset task is queued; the next getInstance call builds a new
            // delegate and reruns module init.
            PeerSettingsManager.instance = null;
        }
    }
}
