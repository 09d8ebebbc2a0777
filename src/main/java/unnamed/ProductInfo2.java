package unnamed;

/**
 * Holds values read from the JSON keys named in JsonField; a field stays null unless the parser
 * sets it.
 */
public class ProductInfo2 {

  @JsonField("ProductCode")
  private String productCode;

  @JsonField("ProductName")
  private String productName;

  @JsonField("ProductDescription")
  private String productDescription;

  @JsonField("Recurrence")
  private String recurrence;

  @JsonField("Price")
  private String price;

  @JsonField("TermsAndConditions")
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
