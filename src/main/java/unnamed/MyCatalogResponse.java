package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's catalogue: the packages the user got, each as PackageParser reads a package.
 */
public class MyCatalogResponse {

    @SerializedName("packages")
    public List<JsonObject> packages;
}
