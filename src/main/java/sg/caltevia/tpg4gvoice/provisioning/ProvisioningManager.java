package sg.caltevia.tpg4gvoice.provisioning;

import androidx.annotation.Keep;

import unnamed.ProvisioningManagerImpl;

/**
 * Manager for the provisioning state of the app.
 */
@Keep
public class ProvisioningManager {

    /**
     * Volatile so the unlocked first check never sees a half-built instance.
     */
    public static volatile ProvisioningManagerImpl instance;

    /**
     * Gets the single instance available in this process.
     */
    @Keep
    public static ProvisioningManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ProvisioningManager.class) {
                if (instance == null) {
                    instance = new ProvisioningManagerImpl();
                }
            }
        }
        return instance;
    }
}
