/*
 * Gson model holding a product code and name read from the JSON keys ProductCode and ProductName
 * and exposed through getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ProductInfo
{

    @SerializedName("ProductCode")
    private String productCode;

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    @SerializedName("ProductName")
    private String productName;

}
