/*
 * Gson model for a premium service: each field is filled from the JSON key named in its
 * SerializedName and read through a getter; there are no setters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PremiumServiceDetails {

  @SerializedName("ProductCode")
  private String productCode;

  @SerializedName("ProductName")
  private String productName;

  @SerializedName("ProductDescription")
  private String productDescription;

  @SerializedName("Recurrence")
  private String recurrence;

  /**
   * Like every field here it is a String, not a number, and stays null when its key is missing
   * from the JSON.
   */
  @SerializedName("Price")
  private String price;

  @SerializedName("TermsAndConditions")
  private String termsAndConditions;

  public String getPrice() {
    return price;
  }

  public String getProductCode() {
    return productCode;
  }

  public String getProductDescription() {
    return productDescription;
  }

  public String getProductName() {
    return productName;
  }

  public String getRecurrence() {
    return recurrence;
  }

  public String getTermsAndConditions() {
    return termsAndConditions;
  }
}
