/*
 * Lazily creates the process-wide PresenceListener. The concrete handler is chosen from the
 * configured presence handler type. Double-checked locking on the class means that only one thread
 * builds it, and the volatile field publishes the result to the others.
 */
package sg.caltevia.tpg4gvoice.presence;

import androidx.annotation.NonNull;

import java.util.Locale;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

import unnamed.BasicPresenceHandler;
import unnamed.CapabilityPresenceHandler;
import unnamed.EmptyProvider;
import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.PresenceListener;
import unnamed.UiLog;

/**
 * Manager class for presence handling
 */
@Keep
public class PresenceManager {

    public static volatile PresenceListener instance;

    /**
     * Initialize presence module.
     */
    @Keep
    @NonNull
    public static PresenceListener getInstance() {

        if (PresenceManager.instance == null) {

            synchronized (PresenceManager.class) {
                if (PresenceManager.instance == null) {
                    ItemFactory.initModule(EmptyProvider.INSTANCE);

                    // instantiate the presence handler based on the presence handler setting
                    final String presenceHandlerType = ConfigurationCache.INSTANCE.getPresenceHandlerType().toUpperCase(Locale.ROOT);
                    // "OMA", "CAPABILITY" and "UNKNOWN" all map to BasicPresenceHandler; only
                    // "CAPABILITY_WCS" maps to CapabilityPresenceHandler.
                    switch (presenceHandlerType) {
                        case "OMA":
                        case "CAPABILITY":
                            PresenceManager.instance = new BasicPresenceHandler();
                            break;
                        case "CAPABILITY_WCS":
                            PresenceManager.instance = new CapabilityPresenceHandler();
                            break;
                        case "UNKNOWN":
                            PresenceManager.instance = new BasicPresenceHandler();
                            UiLog.warn("PresenceManager", "getInstance", "Unexpected presence handler type = " + presenceHandlerType);
                            break;
                        // Any other value leaves instance null, so this call returns null and the
                        // next call runs the whole initialisation again, including initModule.
                        default:
                            //do nothing
                            break;
                    }
                }
            }
        }


        return PresenceManager.instance;
    }
}
