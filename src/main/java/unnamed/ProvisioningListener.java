package unnamed;

import sg.caltevia.tpg4gvoice.provisioning.ProvisioningRequestType;

/**
 * The interface that notifies about provisioning.
 */
public interface ProvisioningListener {


    /**
     * This method is called when the application was provisioned.
     */
    void onProvisioned(ProvisioningRequestType requestType);
}
