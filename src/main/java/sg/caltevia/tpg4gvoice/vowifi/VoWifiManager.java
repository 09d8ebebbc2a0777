/*
 * Lazily builds one shared IVoWifiManager, initializing the VoWifiProvider module first;
 * bindSettings does nothing.
 */
package sg.caltevia.tpg4gvoice.vowifi;

import unnamed.IVoWifiManager;
import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.PlaceholderListener;
import unnamed.VoWifiProvider;

@Keep
public class VoWifiManager {

    @Keep
    public static void bindSettings() {
        // Do nothing.
    }

    public static volatile IVoWifiManager instance;

    /**
     * Returns managed instance.
     */
    @Keep
    public static IVoWifiManager getInstance() {
        if (instance == null) {
            synchronized (VoWifiManager.class) {
                // The field is checked again under the class lock so racing first callers
                // initialize the module once, and volatile publishes the finished instance.
                if (instance == null) {
                    ItemFactory.initModule(VoWifiProvider.INSTANCE);
                    instance = new PlaceholderListener();
                }
            }
        }
        return instance;
    }
}
