package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a premium services request: the action ("Detail", "Status", "Subscribe", "Unsubscribe")
 * and the product it applies to.
 */
public class PremiumServiceRequest {

    @SerializedName("Action")
    private final String action;

    @SerializedName("ProductCode")
    private final String productCode;

    public PremiumServiceRequest(String action, String productCode) {
        this.action = action;
        this.productCode = productCode;
    }
}
