/*
 * Gson model of search parameters. All four fields carry Expose and map to the JSON names name,
 * limit, offset and library; only the library list has a getter.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchParams {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("limit")
    private Integer limit;

    @Expose
    @SerializedName("offset")
    private Integer offset;

    @Expose
    @SerializedName("library")
    private List<JsonObject> libraries;

    public List<JsonObject> getLibraries() {
        return (this.libraries);
    }

}
