package unnamed;

/**
 * Fields carry the keys named in the xg4 annotations, and there are no setters.
 */
public class ProductInfo
{

    @xg4("ProductCode")
    private String productCode;

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    @xg4("ProductName")
    private String productName;

}
