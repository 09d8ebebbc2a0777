/*
 * Lazily creates the one shared PremiumServicesManager2 for the process. Double-checked locking on
 * the class makes sure the module is set up and the object built at most once, even when several
 * threads call at the same time.
 */
package sg.caltevia.tpg4gvoice.premiumservices;

import unnamed.EmptyHolder;
import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.PremiumServicesManager2;

/**
 * Manager for Premium Services.
 */
@Keep
public class PremiumServicesManager {

    public static volatile PremiumServicesManager2 instance;

    /**
     * Gets the single instance available in this process.
     */
    @Keep
    public static PremiumServicesManager2 getInstance() {

        // The volatile field lets callers skip the lock once an instance exists.
        if (PremiumServicesManager.instance == null) {

            synchronized (PremiumServicesManager.class) {
                if (PremiumServicesManager.instance == null) {
                    // The module is set up before the first instance is built.
                    ItemFactory.initModule(EmptyHolder.INSTANCE);
                    PremiumServicesManager.instance = new PremiumServicesManager2();
                }
            }
        }


        return PremiumServicesManager.instance;
    }
}
