package unnamed;

/**
 * Names used while writing the provisioning config document.
 */
public final class ProvisioningXml {

    /**
     * Log tag of the config writer; ManualConfigFragment logs the build under the same tag.
     */
    public static final String TAG = "ConfigBuilder";

    private ProvisioningXml() {
    }
}
