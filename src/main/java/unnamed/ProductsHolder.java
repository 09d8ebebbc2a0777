/*
 * Gson maps the JSON key Products here, and getProducts returns a new empty list when that key was
 * absent.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ProductsHolder {
    @SerializedName("Products")
    private List<ProductInfo> products;

    public List<ProductInfo> getProducts() {
        return products == null ? new LinkedList<>() : products;
    }
}
